/*
 * Wraps text in a red font tag for HTML rendering.
 */
package com.albetix.phone.utils;

/**
 * 红色文字（Html.fromHtml 用）
 */
public class CodeUtils {
    public static String getRedStr(String str) {
        // The text is inserted without escaping.
        return "<font color='#FF0000'>" + str + "</font>";
    }
}
