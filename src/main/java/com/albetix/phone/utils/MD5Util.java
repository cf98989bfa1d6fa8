/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns lowercase hex, or "" if the hash fails.
 */
package com.albetix.phone.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5，小写 32 位
 */
public class MD5Util {
    public static String getMD5(String content) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns a signed byte into 0–255 before formatting: byte -1 becomes 255,
                // written as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
