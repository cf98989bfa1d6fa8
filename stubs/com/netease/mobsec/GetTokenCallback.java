// Stand-in for NetEase Yidun's GetTokenCallback (com.netease.mobsec, not served).
package com.netease.mobsec;

public interface GetTokenCallback {
    void onResult(int code, String msg, String token);
}
