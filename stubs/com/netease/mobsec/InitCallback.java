// Stand-in for NetEase Yidun's InitCallback (com.netease.mobsec, not served).
package com.netease.mobsec;

public interface InitCallback {
    void onResult(int code, String msg);
}
