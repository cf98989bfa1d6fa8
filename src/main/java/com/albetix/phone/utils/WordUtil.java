/*
 * Looks up string resources through the Resources given to setResources when one is set, and
 * through the application's own Resources otherwise, so text follows the locale those Resources
 * carry.
 */
package com.albetix.phone.utils;

import android.content.res.Resources;

import com.albetix.phone.MyApplicationAssistant;

/**
 * 取当前语言的文字，语言由 AppConfig.switchLanguage 设置
 */
public class WordUtil {

    private static Resources sResources;

    /**
     * Passing null sends later lookups back to the application's Resources.
     */
    public static void setResources(Resources resources) {
        sResources = resources;
    }

    private static Resources getResources() {
        return sResources != null ? sResources : MyApplicationAssistant.sInstance.getResources();
    }

    public static String getString(int res) {
        return getResources().getString(res);
    }

    /**
     * formatArgs fill the resource string's format placeholders as String.format does.
     */
    public static String getString(int res, Object... formatArgs) {
        return getResources().getString(res, formatArgs);
    }
}
