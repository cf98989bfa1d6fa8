// Stand-in for NetEase Yidun WatchMan (com.netease.mobsec, a device-risk SDK not served): init answers 200 at
// once; getToken answers 200 with a token made on the device (random, one per process). Nothing is collected
// or sent.
package com.netease.mobsec;

import android.content.Context;

import java.util.UUID;

public class WatchMan {
    private static final int OK = 200;
    private static String sToken;
    private static boolean sInited;

    public static void init(Context context, String productNumber, WatchManConf conf, InitCallback callback) {
        sInited = true;
        if (callback != null) {
            callback.onResult(OK, "ok");
        }
    }

    public static synchronized void getToken(int timeoutSeconds, GetTokenCallback callback) {
        if (!sInited) {
            callback.onResult(-1, "not inited", null);
            return;
        }
        if (sToken == null) {
            sToken = UUID.randomUUID().toString();
        }
        callback.onResult(OK, "ok", sToken);
    }

    public static void setSeniorCollectStatus(boolean enabled) {
    }
}
