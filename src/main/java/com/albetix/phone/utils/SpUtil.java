/*
 * Wraps one private SharedPreferences file named "SharedPreferences" behind a lazily created
 * singleton, so every caller reads and writes the same store. Each setter opens its own editor and
 * commits with apply(), which updates memory at once and writes to disk in the background.
 * setMultiStringValue and removeValue batch several keys into one editor and one apply. Getters
 * fall back to defaults for absent keys: an empty string, false, or the int the caller passes.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.albetix.phone.MyApplicationAssistant;

import java.util.Map;

/**
 * SharedPreferences 存取
 */
public class SpUtil {
    private static SpUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    /**
     * MyApplicationAssistant.sInstance must already be set when getInstance first runs, because
     * the application context is read here.
     */
    private SpUtil() {
        mSharedPreferences = MyApplicationAssistant.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked: the outer test skips the lock once the instance exists, and the inner test
     * stops two threads that both passed the outer test from building two instances.
     */
    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     * All pairs go into one editor, so they are applied together; an empty map still calls apply
     * with no changes.
     */
    public void setMultiStringValue(Map<String, String> pairs) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (Map.Entry<String, String> entry : pairs.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public void setBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void setIntValue(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    /**
     * With no keys the editor is applied with nothing removed, and keys that are not stored are
     * simply ignored.
     */
    public void removeValue(String... keys) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
