package com.renvario.statisticslib.interfaces;

import android.util.Log;

/**
 * RenvaRio 的结果回调，在主线程回调。
 * onSuccess: channelCode = 安装渠道, params = 渠道参数（JSON 文本），都可能为空串。
 * onFail: 默认只打日志，子类重写时可以调 super.onFail。
 */
public abstract class AppInstallListener {

    public abstract void onSuccess(String channelCode, String params);

    public void onFail(String errMsg) {
        Log.e("RenvaRio", "onFail: " + errMsg);
    }
}
