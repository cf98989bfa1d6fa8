/*
 * Blocks a click that comes within 500 ms of the last accepted one.
 */
package com.albetix.phone.utils;

/**
 * 防止重复点击
 */
public class ClickUtil {
    /**
     * Static, so the 500 ms window is shared by every caller in the process.
     */
    private static long sLastClickTime;

    public static boolean canClick() {
        long curTime = System.currentTimeMillis();
        if (curTime - sLastClickTime < 500) {
            return false;
        }
        // Only accepted clicks move the window forward; rejected ones do not extend it.
        sLastClickTime = curTime;
        return true;
    }
}
