/*
 * Reports install data to the app's backend and keeps the answers through TraceStore. initLog
 * records the platform, device and version and stores the uid. start, getStart and
 * getStartInstallTrace each build form fields from baseParams plus their own and hand them to
 * post, which also remembers the host for later installTrace calls. post runs the request on
 * OkHttp's thread, checks the HTTP status, ret and data.code, and passes the first info object to
 * the caller's Answer. Every path ends by posting the listener's onSuccess or onFail to the main
 * thread. Without initLog, plat_id and version go out as empty strings.
 */
package com.renvario.statisticslib;

import android.app.Application;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvario.statisticslib.interfaces.AppInstallListener;
import com.renvario.statisticslib.utils.TraceSPUtils;
import com.renvario.statisticslib.utils.TraceStore;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 安装追踪：把安装渠道、设备指纹上报到 app 自己的后端（host + "/api/public/?service=Renvario.xxx"，POST 表单），
 * 把后端回的渠道、渠道参数、trace id、trace code 存进 TraceSPUtils。
 * 回答的格式与 app 其他接口相同：{"ret":200,"data":{"code":0,"msg":"","info":[{...}]}}。
 * 所有回调都在主线程；失败时把原因存为 trace err 并回调 onFail。
 */
public final class RenvaRio {

    private static final String TAG = "RenvaRio";
    private static final String PATH = "/api/public/?service=";

    /**
     * One client is shared by every request, and each phase gives up after 10 seconds, which
     * reaches onFailure and so fail.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static Application sApp;
    private static String sPlatId = "";
    private static String sDeviceId = "";
    private static String sVersion = "";
    /**
     * 最近一次 start/getStart 用过的 host，getStartInstallTrace 沿用它
     */
    private static volatile String sHost;

    private RenvaRio() {
    }

    /**
     * 记下平台、设备、版本，把当前用户 uid（未登录为空）存为 trace uid。不发请求。
     */
    public static void initLog(Application app, String uid, String platId, String deviceId, String version, String shortVersion) {
        sApp = app;
        sPlatId = emptyIfNull(platId);
        sDeviceId = emptyIfNull(deviceId);
        // For version "1.2" and shortVersion "12" this gives "1.2(12)"; null parts become empty,
        // so both null give "()".
        sVersion = emptyIfNull(version) + "(" + emptyIfNull(shortVersion) + ")";
        TraceStore.setUid(app, emptyIfNull(uid));
    }

    /**
     * 渠道包启动：上报 设备 code + 包内渠道，后端记下并回该设备的渠道与参数。
     */
    public static void start(Application app, String code, String channel, String host, AppInstallListener listener) {
        sApp = app;
        // The code argument goes out as the code field; unlike getStart, this leaves sDeviceId as
        // it was.
        Map<String, String> params = baseParams(code);
        params.put("channel", emptyIfNull(channel));
        post(host, "Renvario.start", params, info -> {
            // No trace id or code is passed here, and save keeps older values for nulls, so a
            // reply without channel or params still reports the ones stored earlier.
            TraceStore.save(app, null, info.getString("channel"), info.getString("params"), null);
            success(listener, TraceStore.getChannel(app), TraceStore.getParams(app));
        }, listener);
    }

    /**
     * 上报设备指纹（GL 信息、屏幕、机型、系统版本、IP、track id），后端把这次安装对上推广记录，
     * 回 trace id、trace code、渠道与参数。glView 是挂着 RendererUtil 的视图，GL 信息从 RendererUtil 取。
     */
    public static void getStart(Application app, GLSurfaceView glView, String deviceId, String host, AppInstallListener listener) {
        sApp = app;
        // Only a non-empty id replaces the one from initLog, but baseParams below still gets the
        // argument as given, so an empty id goes out as "".
        if (!TextUtils.isEmpty(deviceId)) {
            sDeviceId = deviceId;
        }
        Map<String, String> params = baseParams(deviceId);
        params.put("channel", TraceStore.getChannel(app));
        params.putAll(TraceStore.fingerprint(app));
        post(host, "Renvario.getStart", params, info -> {
            TraceStore.save(app, info.getString("trace_id"), info.getString("channel"),
                    info.getString("params"), info.getString("trace_code"));
            success(listener, TraceStore.getChannel(app), TraceStore.getParams(app));
        }, listener);
    }

    /**
     * 取这次安装的追踪结果（渠道、参数、trace code），并把 trace uid 报给后端绑定。
     * 用最近一次 start/getStart 的 host；还没有 host 时直接 onFail。
     */
    public static void getStartInstallTrace(AppInstallListener listener) {
        // sApp is set only by initLog, start or getStart, so calling this before them ends here.
        // Because fail saves only when sApp is set, nothing is stored as trace err in that case.
        Application app = sApp;
        String host = sHost;
        if (app == null || TextUtils.isEmpty(host)) {
            fail(listener, "install trace not started");
            return;
        }
        Map<String, String> params = baseParams(sDeviceId);
        params.put("trace_id", TraceStore.getTraceId(app));
        params.put("uid", TraceSPUtils.INSTANCE.getTraceUID(app));
        post(host, "Renvario.installTrace", params, info -> {
            TraceStore.save(app, null, info.getString("channel"), info.getString("params"), info.getString("trace_code"));
            success(listener, TraceStore.getChannel(app), TraceStore.getParams(app));
        }, listener);
    }

    private interface Answer {
        void onInfo(JSONObject info);
    }

    /**
     * LinkedHashMap keeps the fields in put order, so the form starts with code, plat_id and
     * version, followed by each caller's extras.
     */
    private static Map<String, String> baseParams(String code) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", emptyIfNull(code));
        params.put("plat_id", sPlatId);
        params.put("version", sVersion);
        return params;
    }

    private static void post(String host, String service, Map<String, String> params, Answer answer, AppInstallListener listener) {
        if (TextUtils.isEmpty(host)) {
            fail(listener, "empty host");
            return;
        }
        // The host is remembered before the URL is built, so a host that fails to parse below
        // still becomes the one getStartInstallTrace reuses.
        sHost = host;
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), emptyIfNull(entry.getValue()));
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for text it cannot parse as an
            // http or https URL; the catch turns that into onFail without sending anything.
            request = new Request.Builder().url(host + PATH + service).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            fail(listener, "bad host: " + host);
            return;
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, service + ": " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject info;
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        fail(listener, service + ": http " + response.code());
                        return;
                    }
                    JSONObject obj = JSON.parseObject(responseBody.string());
                    // getIntValue gives 0 for a missing ret, so a reply without one fails too and
                    // reports "ret null".
                    if (obj == null || obj.getIntValue("ret") != 200) {
                        fail(listener, service + ": ret " + (obj == null ? "none" : obj.getString("ret")));
                        return;
                    }
                    JSONObject data = obj.getJSONObject("data");
                    if (data == null || data.getIntValue("code") != 0) {
                        fail(listener, service + ": " + (data == null ? "no data" : data.getString("msg")));
                        return;
                    }
                    JSONArray array = data.getJSONArray("info");
                    // Only the first element is used. A missing or empty info array yields an
                    // empty object whose getString calls return null, so save keeps what was
                    // already stored.
                    info = array != null && array.size() > 0 ? array.getJSONObject(0) : new JSONObject();
                } catch (Exception e) {
                    fail(listener, service + ": " + e);
                    return;
                }
                // This runs after the body is closed, outside the catch and still on OkHttp's
                // thread, so each Answer's TraceStore writes happen there and only the listener
                // call is posted.
                answer.onInfo(info);
            }
        });
    }

    private static void success(AppInstallListener listener, String channel, String params) {
        sMainHandler.post(() -> listener.onSuccess(channel, params));
    }

    private static void fail(AppInstallListener listener, String err) {
        Log.e(TAG, err);
        // Before any call that supplies an Application, the error is only logged and passed on.
        if (sApp != null) {
            TraceStore.saveError(sApp, err);
        }
        sMainHandler.post(() -> listener.onFail(err));
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }
}
