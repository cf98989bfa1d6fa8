/*
 * Converts dp to px and px to sp using the context's display metrics, and reports the screen size
 * in pixels.
 */
package com.albetix.phone.utils;

import android.content.Context;

/**
 * 单位换算和屏幕尺寸
 */
public class DisplayHelper {

    public static int dip2px(Context context, int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the user's font size setting changes the result.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int getScreenWidthPix(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPix(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
