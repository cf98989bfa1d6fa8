// Stand-in for Aliyun YunCeng (game shield, com.aliyun.security.yunceng.android.sdk, not served): init answers
// 0 (success) at once; nothing is collected or sent.
package com.aliyun.security.yunceng.android.sdk;

public class YunCeng {
    public static int initEx(String appKey, String token) {
        return 0;
    }
}
