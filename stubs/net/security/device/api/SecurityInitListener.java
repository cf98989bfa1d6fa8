// Stand-in for Aliyun device-risk SDK's SecurityInitListener (net.security.device.api, not served).
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int errorCode);
}
