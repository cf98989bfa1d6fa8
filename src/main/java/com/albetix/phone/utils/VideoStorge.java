/*
 * Holds one process-wide map from string keys to lists of objects, created lazily by getInstance
 * with double-checked locking; clear() drops every entry at once.
 */
package com.albetix.phone.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表缓存
 */
public class VideoStorge {
    private static VideoStorge sInstance;
    private final Map<String, List<Object>> mMap = new HashMap<>();

    public static VideoStorge getInstance() {
        if (sInstance == null) {
            synchronized (VideoStorge.class) {
                if (sInstance == null) {
                    sInstance = new VideoStorge();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        mMap.clear();
    }
}
