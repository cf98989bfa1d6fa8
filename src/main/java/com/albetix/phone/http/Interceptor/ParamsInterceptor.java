/*
 * Adds a common set of client fields (version, platform, channel id, device id, device type,
 * timestamp, language) to each GET or POST request passing through an OkHttp chain, then appends
 * an MD5 "_sign" computed from the sorted parameters. GET requests get the fields as query
 * parameters. POST requests have their form or multipart body rebuilt, with any caller-supplied
 * copies of those fields dropped first. Static helpers gather device details; checkDeviceInfo
 * serializes them to JSON once and keeps the result in a static field, and the installed-package
 * list is cached for five minutes. If anything other than an IOException is thrown, the original
 * request is sent unchanged.
 */
package com.albetix.phone.http.Interceptor;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.request.base.ProgressRequestBody;
import com.ryan.baselib.util.AppUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.utils.MD5Util;
import com.albetix.phone.utils.VersionUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class ParamsInterceptor implements Interceptor {

    /**
     * JSON produced by checkDeviceInfo; null means it has not been built yet, and
     * setMapdeviceInfoString can replace it or reset it to null to force a rebuild.
     */
    private static String mapdeviceInfoString;

    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";
    private static final String HEADER_KEY_USER_AGENT = "User-Agent";

    /**
     * Installed-package snapshot shared by every package check; lastDetectTime holds the epoch
     * milliseconds at which it was fetched, and getCachedList updates both fields together.
     */
    private static List<PackageInfo> cachedList;
    private static long lastDetectTime;

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Below API 21 this reads the single CPU_ABI value; from 21 on it takes the first
     * SUPPORTED_ABIS entry, which is the device's preferred ABI.
     */
    public static String cpuInfo() {
        if (Build.VERSION.SDK_INT<21)
            return Build.CPU_ABI;
        else
            return Build.SUPPORTED_ABIS[0];
    }

    public static String bluetoothName() {
        // getDefaultAdapter returns null on devices without Bluetooth, so the name falls back to
        // an empty string.
        BluetoothAdapter bd = BluetoothAdapter.getDefaultAdapter();
        if(bd==null)
            return "";
        else
            return bd.getName();
    }

    /**
     * Yields false when the sensor service is unavailable or no default light sensor exists, and
     * true only when both are present.
     */
    public static Boolean getlight() {
        SensorManager mSensorManager = (SensorManager) AppUtils.getSystemService(Context.SENSOR_SERVICE);
        Boolean havesensor = false;
        if (mSensorManager != null) {
            Sensor light = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (light == null) {
                havesensor = false;
            } else {
                havesensor = true;
            }
        }
        return havesensor;
    }

    public static String systemVersionN(){
        return Build.VERSION.RELEASE;
    }

    /**
     * Each installed name is lower-cased before comparison but packageName is compared as given,
     * so callers must pass it in lower case. The loop stops at the first match, and a null list
     * gives false.
     */
    public static boolean isPackageAvailable(Context activity, String packageName) {
        List<PackageInfo> installedPackages = getCachedList(activity);
        boolean found = false;
        if (installedPackages != null){
            for (int i= 0; i< installedPackages.size(); i++) {
                String installedName = installedPackages.get(i).packageName;
                if (installedName.toLowerCase().equals(packageName)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
    public static List<PackageInfo> getCachedList(final Context activity){
        PackageManager pm = activity.getPackageManager();
        // Reloads when there is no snapshot, when it is empty, or when it is older than 5*60*1000
        // = 300000 ms; a call 301 s after the last fetch reloads, while one at 299 s reuses the
        // list.
        if (cachedList == null || cachedList.size() == 0 || (System.currentTimeMillis() - lastDetectTime) > 5 * 60 * 1000) {
            cachedList = pm.getInstalledPackages(0);
            lastDetectTime = System.currentTimeMillis();
        }
        return cachedList;
    }
    /**
     * These wrappers differ only in the fixed package name passed to isPackageAvailable.
     */
    public static boolean isWeixinAvailable(Context activity) {
        return isPackageAvailable(activity, "com.tencent.mm");
    }
    public static boolean isQQClientAvailable(Context activity) {
        return isPackageAvailable(activity, "com.tencent.mobileqq");
    }
    public static boolean isTikTokClientAvailable(Context activity) {
        return isPackageAvailable(activity, "com.ss.android.ugc.aweme");
    }

    public static boolean isAlipayClientAvailable(Context activity) {
        // Treated as available if an activity resolves a VIEW intent for this URI or the fixed
        // package is in the installed list; the non-short-circuit | means both checks always run.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
        boolean isInstalled = componentName != null;
        boolean apk = isPackageAvailable(activity, "com.eg.android.AlipayGphone");
        if (isInstalled | apk) {
            return true;
        }
        return false;
    }

    public static String checkDeviceInfo(){
        // Built only on the first call, from MyApplicationAssistant.sInstance, so apps installed
        // or removed afterwards do not change the result until setMapdeviceInfoString(null) is
        // called.
        if(mapdeviceInfoString == null) {
            Map mapdeviceInfo = new HashMap<String, Object>();
            mapdeviceInfo.put("cpu",cpuInfo());
            mapdeviceInfo.put("bluetooth_name",bluetoothName());
            mapdeviceInfo.put("have_light",getlight());
            mapdeviceInfo.put("system_ver",systemVersionN());
            mapdeviceInfo.put("have_app_dy",isTikTokClientAvailable(MyApplicationAssistant.sInstance));
            mapdeviceInfo.put("have_app_qq",isQQClientAvailable(MyApplicationAssistant.sInstance));
            mapdeviceInfo.put("have_app_wx",isWeixinAvailable(MyApplicationAssistant.sInstance));
            mapdeviceInfo.put("have_app_alipay",isAlipayClientAvailable(MyApplicationAssistant.sInstance));

            Gson gson = new Gson();
            // Gson writes the Boolean entries as JSON true/false and the strings as JSON strings.
            mapdeviceInfoString = gson.toJson(mapdeviceInfo);
        }
        return mapdeviceInfoString;
    }

    public static void setMapdeviceInfoString(String s) {
        mapdeviceInfoString = s;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Declared outside the try so the fallback in the catch block can still use it.
        String reqServer = "";
        try {

            String device = AppConfig.getInstance().getPhoneDeviceId();
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            String requesturl = request.url().toString();
            HttpUrl.Builder builder = request.url().newBuilder();
            // Any incoming _sign is removed in both encoded and decoded forms, so an old signature
            // never becomes part of the new signature input.
            builder.removeAllEncodedQueryParameters("_sign");
            builder.removeAllQueryParameters("_sign");
            // Maps a sort key to the string name+value. The key is the name with underscores
            // removed, except that supportPaySDK is keyed as supportPaySDK1.
            Map<String, String> params = new HashMap<String, String>();

            String[] urlserver = requesturl.split("service=");
            if (urlserver.length > 1) {
                requestBuilder.addHeader("X-AspNet-Version", ListDomainSort.getSortUtil().getSignProxy());

                String[] serverpath = urlserver[1].split("&");
                reqServer = serverpath[0];
            }

                if (METHOD_GET.equals(request.method())) {
                    //不能重复添加相同的参数名
                    if (!builder.build().uri().toString().contains(reqServer)) {
                        //接口地址
                        builder.addEncodedQueryParameter("service", reqServer);
                    }
                    // Like the checks below, this is a substring test, so any parameter whose name
                    // ends the same way (e.g. "app_version=") also counts as present and
                    // suppresses the default.
                    if(!builder.build().uri().toString().contains("version=")) {
                        //版本号
                        builder.addEncodedQueryParameter("version", VersionUtil.getVersion() + "（" + VersionUtil.getShortVersionStr() + "）");
                    }
                    // Language is the only field checked with an exact parameter lookup rather
                    // than a substring match.
                    if(builder.build().queryParameter("l") == null) {
                        //语言
                        builder.addEncodedQueryParameter("l", AppConfig.currentLanguageServer);
                    }
                    if(!builder.build().uri().toString().contains("plat=")) {
                        //平台
                        builder.addEncodedQueryParameter("plat", "android");
                    }
                    if(!builder.build().uri().toString().contains("plat_id=")) {
                        //渠道
                        builder.addEncodedQueryParameter("plat_id", AppConfig.COS);
                    }
                    if(!builder.build().uri().toString().contains("device=")) {
                        //设备id
                        builder.addEncodedQueryParameter("device", device);
                    }
                    if(!builder.build().uri().toString().contains("devicetype=")) {
                        //手机型号
                        builder.addEncodedQueryParameter("devicetype", getDeviceBrand() + " " + getSystemModel());
                    }
                    if(!builder.build().uri().toString().contains("rtm=")) {
                        //时间戳
                        builder.addEncodedQueryParameter("rtm", AppConfig.getInstance().getSecondTimestampTwo());
                    }
                    // Snapshot of the URL with every default present; the signature is computed
                    // from it before _sign is appended.
                    HttpUrl cryUrl = builder.build();

                    // Parameters with empty or missing values are skipped. A repeated name
                    // contributes only its first value, because queryParameter returns the first
                    // one. Example: plat_id=7 is stored under key "platid" as "plat_id7".
                    for (String name : cryUrl.queryParameterNames()) {
                        String value = cryUrl.queryParameter(name);
                        if (value != null && value.length() > 0){
                            if(name.contains("_"))
                                params.put(name.replace("_",""), name + value);
                            else if (name.equals("supportPaySDK"))
                                params.put(name.replace("supportPaySDK", "supportPaySDK1"), name + value);
                            else
                                params.put(name, name + value);
                        }

                    }

                    //GET请求，参数排序
                    List<String> mList = new ArrayList(params.keySet());
                    // Natural String order is case-sensitive, so upper-case keys sort before
                    // lower-case ones.
                    Collections.sort(mList);

                    StringBuilder sb = new StringBuilder();
                    // Signature input is this fixed prefix, then every stored name+value in key
                    // order, then one trailing space. With only plat=android and rtm=123 it
                    // becomes "0011platandroidrtm123 ".
                    sb.append("0011");
                    for (int i = 0; i < mList.size(); i++) {
                        sb.append(params.get(mList.get(i)));
                    }
                    sb.append(" ");//末尾多加一个空格
                    Log.d("GET元数据", sb.toString());

                    //md5加密
                    String md5Str = MD5Util.getMD5(sb.toString());
                    Log.d("GET加密数据", md5Str);

                    //把加密的参数添加到原请求的URL后
                    if(!builder.build().uri().toString().contains("_sign=")) {
                        // Appended last, so the signature never covers itself.
                        builder.addEncodedQueryParameter("_sign", md5Str);
                    }

                    //重新设置请求的url
                    requestBuilder.url(builder.build());
                    Request newGetRequest = requestBuilder.build();

                    return chain.proceed(newGetRequest);

                } else if (METHOD_POST.equals(request.method())) {
                    String url = requesturl;

                    // The language is appended with "&", which assumes the URL already has a query
                    // string; this rewrites only the request URL, not the signed parameters.
                    if(!url.contains("&l=")){
                        String newUrl = url + "&l=" + AppConfig.currentLanguageServer;
                        requestBuilder.url(newUrl);
                    }

                    FormBody newFormBody = null;
                    MultipartBody newBody = null;
                    MultipartBody.Builder multipartBuilder = null;

                    //把原来的参数添加到新的构造器
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();

                    // Fields that are re-added below are skipped here, so each appears once in the
                    // rebuilt body; names and values are copied still encoded.
                    if(request.body() instanceof FormBody) {


                        FormBody originalFormBody = (FormBody)request.body();
                        for (int i = 0; i < originalFormBody.size(); i++) {
                            if(!(originalFormBody.encodedName(i).equals("version")
                                    | originalFormBody.encodedName(i).equals("plat")
                                    | originalFormBody.encodedName(i).equals("plat_id")
                                    | originalFormBody.encodedName(i).equals("device")
                                    | originalFormBody.encodedName(i).equals("devicetype")
                                    | originalFormBody.encodedName(i).equals("rtm")
                                    | originalFormBody.encodedName(i).equals("_sign"))) {
                                formBodyBuilder.addEncoded(originalFormBody.encodedName(i), originalFormBody.encodedValue(i));
                            }
                        }

                    } else  if(request.body() instanceof ProgressRequestBody) {
                        // ProgressRequestBody keeps the real body in a private field named
                        // requestBody, read here by reflection. If reading fails, the exception is
                        // caught here and the request continues as a form body carrying only the
                        // common fields.
                        try {
                            ProgressRequestBody progressBody = ((ProgressRequestBody) request.body());
                            Field requestBodyField = ProgressRequestBody.class.getDeclaredField("requestBody");
                            requestBodyField.setAccessible(true);
                            if(requestBodyField.get(progressBody) instanceof FormBody) {
                                FormBody originalFormBody = (FormBody) requestBodyField.get(progressBody);
                                for (int i = 0; i < originalFormBody.size(); i++) {
                                    if(!(originalFormBody.encodedName(i).equals("version")
                                            | originalFormBody.encodedName(i).equals("plat")
                                            | originalFormBody.encodedName(i).equals("plat_id")
                                            | originalFormBody.encodedName(i).equals("device")
                                            | originalFormBody.encodedName(i).equals("devicetype")
                                            | originalFormBody.encodedName(i).equals("rtm")
                                            | originalFormBody.encodedName(i).equals("_sign"))) {
                                        formBodyBuilder.addEncoded(originalFormBody.encodedName(i), originalFormBody.encodedValue(i));
                                    }
                                }
                            } else if(requestBodyField.get(progressBody) instanceof MultipartBody) {
                                multipartBuilder  = new MultipartBody.Builder();
                                MultipartBody originalRequestBody = (MultipartBody) requestBodyField.get(progressBody);
                                multipartBuilder.setType(MultipartBody.FORM);
                                for (int i = 0; i < originalRequestBody.size(); i++) {
                                    MultipartBody.Part originPart = originalRequestBody.part(i);
                                    Headers originHeadder = originPart.headers();
                                    // A part is dropped only when its own headers include a header
                                    // literally named version, plat, plat_id, device, devicetype
                                    // or rtm; _sign is not in this list.
                                    if(!(
                                            (originHeadder.get("version") != null)
                                                    | (originHeadder.get("plat") != null)
                                                    | (originHeadder.get("plat_id") != null)
                                                    | (originHeadder.get("device") != null)
                                                    | (originHeadder.get("devicetype") != null)
                                                    | (originHeadder.get("rtm") != null))) {
                                        multipartBuilder.addPart(originPart);
                                    }
                                }
                            }
                        }
                        catch(Exception e) {

                        }
                    }

                    // A null multipart builder selects the form path. This covers plain FormBody,
                    // wrapped form bodies, and any other body type, whose content is replaced by a
                    // form holding just the common fields.
                    if(multipartBuilder == null){
                        String versionC = VersionUtil.getVersion() + "（" + VersionUtil.getShortVersionStr() + "）";
                        // add() encodes these values, unlike the copied fields, which were added
                        // with addEncoded.
                        formBodyBuilder.add("version", versionC);
                        formBodyBuilder.add("plat", "android");
                        formBodyBuilder.add("device", device);
                        formBodyBuilder.add("devicetype", getDeviceBrand() + " " + getSystemModel());
                        formBodyBuilder.add("rtm", AppConfig.getInstance().getSecondTimestampTwo());
                        formBodyBuilder.add("plat_id", AppConfig.COS);

                        // Built only so the fields can be read for signing; it is rebuilt once
                        // _sign has been added.
                        newFormBody = formBodyBuilder.build();

                        // params is always empty on the POST path, so both defaults are always
                        // set. Service becomes just "service" when the URL had no service value,
                        // and the language comes from the current setting, not the URL.
                        if (params.get("service") == null || params.get("service") != null && params.get("service").length() < 1) {
                            params.put("service", "service"+reqServer);
                        }
                        if (params.get("l") == null || params.get("l") != null && params.get("l").length() < 1) {
                            params.put("l", "l" + AppConfig.currentLanguageServer);
                        }
                        // Decoded names and values are used, with the same key rules as the GET
                        // path, so an underscore name such as plat_id sorts under "platid".
                        for (int i = 0; i < newFormBody.size(); i++) {
                            if(newFormBody.value(i) != null && newFormBody.value(i).length() > 0){
                                if(newFormBody.name(i).contains("_"))
                                    params.put(newFormBody.name(i).replace("_",""), newFormBody.name(i) + newFormBody.value(i));
                                else if (newFormBody.name(i).equals("supportPaySDK"))
                                    params.put(newFormBody.name(i).replace("supportPaySDK", "supportPaySDK1"), newFormBody.name(i) + newFormBody.value(i));
                                else
                                    params.put(newFormBody.name(i), newFormBody.name(i) + newFormBody.value(i));
                            }
                        }
                        //排序
                        List<String> mList = new ArrayList(params.keySet());
                        Collections.sort(mList);

                        StringBuilder sb = new StringBuilder();
                        sb.append("0011");
                        for (int i = 0; i < mList.size(); i++) {
                            sb.append(params.get(mList.get(i)));
                        }
                        sb.append(" ");//末尾多加一个空格
                        Log.d("POST元数据", sb.toString());

                        //加密
                        String signStr = MD5Util.getMD5(sb.toString());
                        Log.d("POST加密数据", signStr);

                        // Added to the same builder after signing, so the final body is the signed
                        // fields followed by _sign.
                        formBodyBuilder.addEncoded("_sign", signStr);

                        //重新构造请求
                        newFormBody = formBodyBuilder.build();
                        requestBuilder.post(newFormBody);

                        return chain.proceed(requestBuilder.build());

                    }
                    else {
                        // Appended after the surviving original parts; their order here does not
                        // affect the signature because keys are sorted.
                        multipartBuilder.addFormDataPart("version", VersionUtil.getVersion() + "（" + VersionUtil.getShortVersionStr() + "）");
                        multipartBuilder.addFormDataPart("plat", "android");
                        multipartBuilder.addFormDataPart("plat_id", AppConfig.COS);
                        multipartBuilder.addFormDataPart("device", device);
                        multipartBuilder.addFormDataPart("devicetype", getDeviceBrand() + " " + getSystemModel());
                        multipartBuilder.addFormDataPart("rtm", AppConfig.getInstance().getSecondTimestampTwo());

                        newBody = multipartBuilder.build();

                        // 从各个表单分段的 Content-Disposition 中取出参数名和值
                        for(int i = 0; i < newBody.parts().size(); i++){
                            MultipartBody.Part p = newBody.part(i);
                            try {
                                Buffer requestBuffer = new Buffer();
                                p.body().writeTo(requestBuffer);
                                String buffString = requestBuffer.readUtf8();

                                Headers headers = p.headers();
                                if(!TextUtils.isEmpty(buffString) && headers != null) {
                                    for (String str : headers.names()) {
                                        if(!TextUtils.isEmpty(headers.get(str))) {
                                            String disposition = headers.get(str);
                                            String[] strs = disposition.split("name=\"");
                                            // Requiring exactly two pieces skips headers where
                                            // name=" appears twice. For example, a file part with
                                            // `name="f"; filename="a.jpg"` splits into three, so
                                            // it never enters the signature.
                                            if(strs.length == 2) {
                                                String[] nameParts = strs[1].split("\"");
                                                String partName = nameParts[0];
                                                if (buffString != null && buffString.length() > 0) {
                                                    if(partName.contains("_"))
                                                        params.put(partName.replace("_",""), partName + buffString);
                                                    else if (partName.equals("supportPaySDK"))
                                                        params.put(partName.replace("supportPaySDK", "supportPaySDK1"), partName + buffString);
                                                    else
                                                        params.put(partName, partName + buffString);
                                                }
                                                // Only the first header that yields a name is used
                                                // for each part.
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Service and language fall back to defaults only if no part already
                        // supplied a non-empty entry under those keys.
                        if (params.get("service") == null || params.get("service") != null && params.get("service").length() < 1) {
                            params.put("service", "service"+reqServer);
                        }
                        if (params.get("l") == null || params.get("l") != null && params.get("l").length() < 1) {
                            params.put("l", "l" + AppConfig.currentLanguageServer);
                        }

                        //排序
                        List<String> mList = new ArrayList(params.keySet());
                        Collections.sort(mList);

                        StringBuilder sb = new StringBuilder();
                        sb.append("0011");
                        for (int i = 0; i < mList.size(); i++) {
                            sb.append(params.get(mList.get(i)));
                        }
                        // Same prefix and trailing space as the other paths, so the server can
                        // verify every request type the same way.
                        sb.append(" ");//末尾多加一个空格
                        //加密
                        String signStr = MD5Util.getMD5(sb.toString());

                        // The signature part goes last and is excluded from its own input.
                        multipartBuilder.addFormDataPart("_sign", signStr);

                        requestBuilder.post(multipartBuilder.build());
                        return chain.proceed(requestBuilder.build());
                    }

                } else {
                    // Methods other than GET and POST pass through unsigned, though they still
                    // carry the header added when a service value was found.
                    return chain.proceed(requestBuilder.build());
                }


        } catch (Exception e) {
            e.printStackTrace();
            // Network errors from proceeding are rethrown; any other failure falls through and
            // sends the original, unmodified request.
            if (e instanceof IOException) //请求本身的网络错误原样抛出，不再重发
                throw (IOException) e;
            if(chain != null)
                return chain.proceed(chain.request());
            else
                return chain.proceed(HttpClient.getInstance().get(reqServer, "requestBonus").getRequest());
        }
    }

}
