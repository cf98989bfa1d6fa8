/*
 * Formats a Unix time in seconds, given as a string, with a caller-supplied pattern, returning ""
 * for empty, "null" or non-numeric input.
 */
package com.albetix.phone.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateFormatUtil {
    /**
     * 秒级时间戳转日期
     */
    public static String timeStamp2Date(String seconds, String format) {
        // The literal "null" is treated as missing, which covers values that were turned into text
        // from null.
        if (TextUtils.isEmpty(seconds) || seconds.equals("null")) {
            return "";
        }
        try {
            // Seconds are multiplied to milliseconds, e.g. "1" becomes 1000 ms. Formatting uses
            // the default time zone with English month and day names.
            return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
