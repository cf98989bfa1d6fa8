/*
 * Global holders for the keyboard height and the last visible height.
 */
package com.albetix.phone.utils;

/**
 * 软键盘高度（LiveActivity 记录，输入框读取）
 */
public class KeyBoardHeightUtil2 {
    /**
     * Static and unsynchronized; readers see whatever value was last written.
     */
    public static int keyboardHeight;
    public static int lastVisibleHeight;
}
