/*
 * Produces device identifiers: one derived from ANDROID_ID and one random.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识
 */
public class DeviceMac {

    /**
     * 由 ANDROID_ID 生成的固定 UUID，取不到时返回空
     */
    public static String getDeviceUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        // Name-based UUID of the UTF-8 bytes, so the same ANDROID_ID always maps to the same UUID.
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getUUID() {
        // A new random value on each call; nothing is stored.
        return UUID.randomUUID().toString();
    }
}
