/*
 * Process-wide singleton that holds live-stream lists in memory under string keys until they are
 * removed or cleared.
 */
package com.albetix.phone.utils;

import com.albetix.phone.bean.LiveBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播列表缓存
 */
public class LiveStorge {
    private static LiveStorge sInstance;
    /**
     * Lists are stored as given, so later changes a caller makes to a list show up in the cache.
     */
    private final Map<String, List<LiveBean>> mMap = new HashMap<>();

    public static LiveStorge getInstance() {
        if (sInstance == null) {
            synchronized (LiveStorge.class) {
                if (sInstance == null) {
                    sInstance = new LiveStorge();
                }
            }
        }
        return sInstance;
    }

    public void put(String key, List<LiveBean> list) {
        // Putting an existing key replaces its list.
        mMap.put(key, list);
    }

    public List<LiveBean> get(String key) {
        // Returns null for a key that was never stored or has been removed.
        return mMap.get(key);
    }

    public void remove(String key) {
        mMap.remove(key);
    }

    public void clear() {
        mMap.clear();
    }
}
