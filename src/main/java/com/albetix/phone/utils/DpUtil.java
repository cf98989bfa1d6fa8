/*
 * Converts dp to px using the application's display density, so no Context is needed.
 */
package com.albetix.phone.utils;

import com.albetix.phone.MyApplicationAssistant;

/**
 * dp 转 px
 */
public class DpUtil {
    public static int dp2px(int dpVal) {
        float scale = MyApplicationAssistant.sInstance.getResources().getDisplayMetrics().density;
        // Rounds to nearest the same way as DisplayHelper.dip2px.
        return (int) (dpVal * scale + 0.5f);
    }
}
