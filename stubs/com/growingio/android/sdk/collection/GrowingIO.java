// Stand-in for GrowingIO analytics (com.growingio.android.sdk.collection, not served): accepts events and
// counts them per name; sends nothing.
package com.growingio.android.sdk.collection;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();
    private final Map<String, Integer> mCounts = new HashMap<>();
    private Configuration mConfiguration;

    /**
     * The application is ignored; the SDK hooks into it to collect events.
     */
    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        INSTANCE.mConfiguration = configuration;
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public synchronized void track(String eventId) {
        Integer n = mCounts.get(eventId);
        mCounts.put(eventId, n == null ? 1 : n + 1);
    }
}
