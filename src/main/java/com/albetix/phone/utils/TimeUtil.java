/*
 * Turns seconds into a clock string, mm:ss under an hour and HH:mm:ss from an hour up: 125 gives
 * 02:05, 3725 gives 01:02:05, and zero or less gives 00:00.
 */
package com.albetix.phone.utils;

import java.util.Locale;

public class TimeUtil {
    /**
     * 秒转 mm:ss，超过一小时 HH:mm:ss
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
    }
}
