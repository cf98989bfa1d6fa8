/*
 * Formatting helpers for numbers and millisecond durations, plus a check for Han characters; the
 * number and duration formats use English symbols so output does not change with the device
 * locale.
 */
package com.albetix.phone.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StringUtil {
    /**
     * Shared formatter with up to two decimals and trailing zeros dropped: 3.10 gives "3.1" and
     * 5.0 gives "5".
     */
    private static final DecimalFormat sDecimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    /**
     * 去掉多余小数位
     */
    public static String format(double value) {
        return sDecimalFormat.format(value);
    }

    /**
     * 毫秒转时长 HH:mm:ss
     */
    public static String getDurationText(long mills) {
        // Integer division drops leftover milliseconds: 3725999 ms is 3725 s, shown as 01:02:05.
        // Hours are not capped at 24.
        long seconds = mills / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 是否含中文
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        // Each char is tested alone, and the first Han one returns true; an empty string returns
        // false.
        for (char c : str.toCharArray()) {
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
