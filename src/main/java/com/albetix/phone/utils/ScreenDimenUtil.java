/*
 * Lazily created singleton that reads screen width, screen height and status bar height from the
 * application's resources.
 */
package com.albetix.phone.utils;

import android.content.res.Resources;

import com.albetix.phone.MyApplicationAssistant;

/**
 * 屏幕宽高和状态栏高度
 */
public class ScreenDimenUtil {
    private static ScreenDimenUtil sInstance;
    /**
     * Taken from the application instance, so it follows the app-level display metrics, not a
     * particular activity's.
     */
    private final Resources mResources;

    private ScreenDimenUtil() {
        mResources = MyApplicationAssistant.sInstance.getResources();
    }

    /**
     * Needs MyApplicationAssistant.sInstance to be set before the first call, since the
     * constructor reads its resources.
     */
    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            synchronized (ScreenDimenUtil.class) {
                if (sInstance == null) {
                    sInstance = new ScreenDimenUtil();
                }
            }
        }
        return sInstance;
    }

    public int getScreenWdith() {
        // Read on each call, so a rotation shows up in the next value.
        return mResources.getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return mResources.getDisplayMetrics().heightPixels;
    }

    public int getStatusBarHeight() {
        // Looks up the system dimension by name in the android package; the lookup returns 0 when
        // it is not found, and the method then returns 0.
        int id = mResources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mResources.getDimensionPixelSize(id) : 0;
    }
}
