/*
 * Gathers values for RenvaRio's requests and stores its answers through the TraceSPUtils
 * singleton. fingerprint prefers live readings over stored ones for the GL strings, stored over
 * live for screen, model and OS version, and takes the IP and track id only from storage. save
 * writes only the answer fields that are not empty.
 */
package com.renvario.statisticslib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * RenvaRio 读写 TraceSPUtils 的入口（TraceSPUtils 的大部分读写方法只对本包可见）。
 */
public final class TraceStore {

    private TraceStore() {
    }

    /**
     * 设备指纹，getStart 上报用。启动页从 Intent 存下的值优先，没有时取本机的值。
     */
    public static Map<String, String> fingerprint(Context context) {
        TraceSPUtils sp = TraceSPUtils.INSTANCE;
        Map<String, String> map = new LinkedHashMap<>();
        String glr = RendererUtil.gl_renderer;
        String glv = RendererUtil.gl_vendor;
        // The two GL strings are switched together: when the live renderer is empty, both come
        // from storage, even if the live vendor was read.
        if (TextUtils.isEmpty(glr)) {
            glr = sp.getTraceGlr(context);
            glv = sp.getTraceGlv(context);
        }
        map.put("gl_renderer", glr);
        map.put("gl_vendor", glv);
        int width = sp.getTraceWidth(context);
        int height = sp.getTraceHeith(context);
        float scale = sp.getTraceScale(context);
        // A non-positive stored width swaps all three screen values for the display's. With a
        // stored width of 0 and a 1080 by 1920 display with scaledDensity 3.0, the map gets
        // "1080", "1920" and "3.0".
        if (width <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
            scale = dm.scaledDensity;
        }
        map.put("screen_w", String.valueOf(width));
        map.put("screen_h", String.valueOf(height));
        map.put("scale", String.valueOf(scale));
        String model = sp.getTracePhoneModel(context);
        map.put("model", TextUtils.isEmpty(model) ? Build.MODEL : model);
        String osVersion = sp.getTracePhoneVersion(context);
        map.put("os_version", TextUtils.isEmpty(osVersion) ? Build.VERSION.RELEASE : osVersion);
        // These two have no device fallback and go out as stored.
        map.put("host_ip", sp.getTraceHostIP(context));
        map.put("track_id", sp.getTraceIDStr(context));
        return map;
    }

    public static String getTraceId(Context context) {
        return TraceSPUtils.INSTANCE.getTraceId(context);
    }

    public static String getChannel(Context context) {
        return TraceSPUtils.INSTANCE.getTraceCh(context);
    }

    public static String getParams(Context context) {
        return TraceSPUtils.INSTANCE.getTracePr(context);
    }

    public static void setUid(Context context, String uid) {
        TraceSPUtils.INSTANCE.setTraceUID(context, uid);
    }

    /**
     * 保存服务端返回的值，空值不覆盖已存的
     */
    public static void save(Context context, String traceId, String channel, String params, String traceCode) {
        TraceSPUtils sp = TraceSPUtils.INSTANCE;
        // Empty and null are both skipped, so a reply whose traceId is null, as start passes,
        // leaves an earlier id in place.
        if (!TextUtils.isEmpty(traceId)) {
            sp.setTraceId(context, traceId);
        }
        if (!TextUtils.isEmpty(channel)) {
            sp.setTraceCh(context, channel);
        }
        if (!TextUtils.isEmpty(params)) {
            sp.setTracePr(context, params);
        }
        if (!TextUtils.isEmpty(traceCode)) {
            sp.setTraceCodeStr(context, traceCode);
        }
    }

    public static void saveError(Context context, String err) {
        TraceSPUtils.INSTANCE.setTraceErr(context, err);
    }
}
