/*
 * Routes all app logging to Log.e, using a default tag when none is given.
 */
package com.albetix.phone.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
    /**
     * Used by the one-argument overload.
     */
    private static final String TAG = "log--->";

    public static void e(String s) {
        e(TAG, s);
    }

    public static void e(String tag, String s) {
        Log.e(tag, s);
    }
}
