// Stand-in for Aliyun device-risk SDK's SecurityDevice (net.security.device.api, not served): init answers
// 10000 at once; getSession gives code 10000 and a token made on the device (random, one per process).
// Nothing is collected or sent.
package net.security.device.api;

import android.content.Context;

import java.util.UUID;

public class SecurityDevice {
    private static final int OK = 10000;
    private static final SecurityDevice INSTANCE = new SecurityDevice();
    private SecuritySession mSession;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appKey, SecurityInitListener listener) {
        if (mSession == null) {
            mSession = new SecuritySession();
            mSession.code = OK;
            mSession.session = UUID.randomUUID().toString();
        }
        if (listener != null) {
            listener.onInitFinish(OK);
        }
    }

    public synchronized SecuritySession getSession() {
        return mSession;
    }
}
