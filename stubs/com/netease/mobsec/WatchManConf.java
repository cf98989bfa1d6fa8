// Stand-in for NetEase Yidun's WatchManConf (com.netease.mobsec, not served): what the SDK may collect; the
// stand-in collects nothing.
package com.netease.mobsec;

public class WatchManConf {
    private boolean mCollectApk;
    private boolean mCollectSensor;

    public void setCollectApk(boolean collectApk) {
        mCollectApk = collectApk;
    }

    public void setCollectSensor(boolean collectSensor) {
        mCollectSensor = collectSensor;
    }
}
