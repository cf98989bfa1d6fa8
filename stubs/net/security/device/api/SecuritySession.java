// Stand-in for Aliyun device-risk SDK's SecuritySession (net.security.device.api, not served): result code
// (10000 = ok) and the session token.
package net.security.device.api;

public class SecuritySession {
    public int code;
    public String session;
}
