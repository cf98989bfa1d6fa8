/*
 * Keeps one shared HttpClient that holds the API base URL and language and builds OkGo GET and
 * POST requests from them. Each static factory method configures one of several cached
 * OkHttpClient.Builders with proxy choice, timeouts and a fresh in-memory cookie jar. It then
 * builds a client, installs it as OkGo's global client and returns the same singleton. So
 * whichever factory ran last decides the client that later requests use. get and post add a
 * signature header when the proxy switch is on or the current domain is the proxy domain.
 */
package com.albetix.phone.http;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {
    /**
     * Values are milliseconds: 15000 here and 5000 below.
     */
    private static final int TIMEOUT = 15 * 1000;//网络超时配置->设置15秒
    private static final int SHORT_TIMEOUT = 5 * 1000;//网络超时配置->设置5秒

    //各实例共用一个调度器，按tag取消时能找到任一实例发出的请求
    private static final Dispatcher DISPATCHER = new Dispatcher();
    /**
     * Holds the client last built by getInstance, getInstanceTimeOutCheck or
     * getInstanceWithNoProxy, and is the client cancel() passes to OkGo.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * The builders are created once and then changed in place on every factory call, so settings
     * such as the proxy persist until overwritten.
     */
    private static OkHttpClient.Builder builderDefault;
    static OkHttpClient.Builder builderShortTimeout;
    static OkHttpClient.Builder builderNoProxy;
    private static OkHttpClient.Builder builderProxy;
    private static OkHttpClient.Builder builderSocksProxy;
    private static OkHttpClient mOkHttpClientProxy;
    private static HttpClient sInstance;

    private String mUrl;
    /**
     * Null until setLanguage is called; it is sent as the "language" parameter on every request
     * built here.
     */
    private String mLanguage;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void resetUrl() {
        // The host is read from AppConfig at call time, so calling this after the host changes
        // picks up the new host.
        mUrl = AppConfig.getHost()+"/api/public/?service=";
    }
    /**
     * Creates the singleton if needed but, unlike the other factories, configures no client and
     * leaves OkGo untouched.
     */
    public static HttpClient InstanceGet() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }
    private HttpClient() {
        resetUrl();
    }

    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        // The ParamsInterceptor is added only when the builder is first created, so repeated calls
        // do not stack interceptors.
        if (builderDefault == null) {
            builderDefault = new OkHttpClient.Builder().dispatcher(DISPATCHER);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
                Log.e("HttpLoggin", "== " + message);
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            builderDefault.addInterceptor(new ParamsInterceptor());//全局添加参数拦截
        }
        //代理拦截

        if (ListDomainSort.getSortUtil().getIsOpenProxy() && ListDomainSort.currentDomainIsProxy()) {
            ListDomainSort.getSortUtil().proxyAuthenticator();
            builderDefault.proxy(ListDomainSort.getSortUtil().proxySockes());

        } else {
            if (AppConfig.proxyNone) {
                // NO_PROXY forces a direct connection, while null makes OkHttp fall back to its
                // ProxySelector.
                builderDefault.proxy(Proxy.NO_PROXY);
            } else {
                builderDefault.proxy(null); //不走代理：清掉之前设置的代理
            }
        }

        builderDefault.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builderDefault.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builderDefault.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        // A new cookie store on each call means cookies held by the previously built client do not
        // carry over.
        builderDefault.cookieJar(new CookieJarImpl(new MemoryCookieStore()));

        builderDefault.retryOnConnectionFailure(true);//重连

        mOkHttpClient = builderDefault.build();
        // Re-initialising OkGo replaces its global client, so requests from get and post built
        // after this call use the client just built.
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)                //初始化
                .setOkHttpClient(mOkHttpClient)
                .setCacheMode(CacheMode.NO_CACHE)    //不使用缓存
                .setCacheTime(0)
                .setRetryCount(0);  //不自动重试
        return sInstance;
    }


    /**
     * 强制走代理的实例
     *
     * @return
     */
    public static HttpClient getInstanceProxy() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        // The proxy is applied unconditionally here, regardless of the proxy switch or current
        // domain.
        if (builderProxy == null) {
            builderProxy = new OkHttpClient.Builder().dispatcher(DISPATCHER);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
                Log.e("HttpLoggin", "== " + message);
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            builderProxy.addInterceptor(new ParamsInterceptor());//全局添加参数拦截
        }
        //代理拦截
        ListDomainSort.getSortUtil().proxyAuthenticator();
        builderProxy.proxy(ListDomainSort.getSortUtil().proxySockes());

        builderProxy.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builderProxy.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builderProxy.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builderProxy.cookieJar(new CookieJarImpl(new MemoryCookieStore()));

        builderProxy.retryOnConnectionFailure(true);//重连

        // Stored separately from mOkHttpClient, so cancel() keeps using the earlier client's
        // reference.
        mOkHttpClientProxy = builderProxy.build();
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)                //初始化
                .setOkHttpClient(mOkHttpClientProxy)
                .setCacheMode(CacheMode.NO_CACHE)    //不使用缓存
                .setCacheTime(0)
                .setRetryCount(0);  //不自动重试
        return sInstance;
    }


    /**
     * 走socks代理的OkHttpClient，超时20秒
     *
     * @return
     */
    public static OkHttpClient clientForSocksProxy() {
        // A new builder on every call: no cookie jar is set and neither OkGo nor the singleton is
        // changed; the caller owns the returned client.
        builderSocksProxy = new OkHttpClient.Builder().dispatcher(DISPATCHER);
        builderSocksProxy.addInterceptor(new ParamsInterceptor());//全局添加参数拦截
        ListDomainSort.getSortUtil().proxyAuthenticator();
        builderSocksProxy.connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .proxy(ListDomainSort.getSortUtil().proxySockes());
        return builderSocksProxy.build();
    }


    /**
     * 短超时(5秒)实例
     *
     * @return
     */
    public static HttpClient getInstanceTimeOutCheck() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        if (builderShortTimeout == null) {
            builderShortTimeout = new OkHttpClient.Builder().dispatcher(DISPATCHER);
            try {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
                    Log.e("HttpLoggin", "== " + message);
                });
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

                builderShortTimeout.addInterceptor(new ParamsInterceptor());//全局添加参数拦截
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Same proxy selection as getInstance, but any exception is printed and the timeouts
            // below are still applied.
            if (ListDomainSort.getSortUtil().getIsOpenProxy() && ListDomainSort.currentDomainIsProxy()) {
                //代理拦截
                ListDomainSort.getSortUtil().proxyAuthenticator(); //设置代理验证  getInstance()中也有
                builderShortTimeout.proxy(ListDomainSort.getSortUtil().proxySockes());
            } else {
                if (AppConfig.proxyNone) {
                    builderShortTimeout.proxy(Proxy.NO_PROXY);
                } else {
                    builderShortTimeout.proxy(null); //不走代理：清掉之前设置的代理
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builderShortTimeout.connectTimeout(SHORT_TIMEOUT, TimeUnit.MILLISECONDS);
        builderShortTimeout.readTimeout(SHORT_TIMEOUT, TimeUnit.MILLISECONDS);
        builderShortTimeout.writeTimeout(SHORT_TIMEOUT, TimeUnit.MILLISECONDS);

        builderShortTimeout.cookieJar(new CookieJarImpl(new MemoryCookieStore()));

        builderShortTimeout.retryOnConnectionFailure(true);
        // Overwrites the client from getInstance, so OkGo now uses the 5-second timeouts.
        mOkHttpClient = builderShortTimeout.build();
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)                //初始化
                .setOkHttpClient(mOkHttpClient)
                .setCacheMode(CacheMode.NO_CACHE)    //不使用缓存
                .setCacheTime(0)
                .setRetryCount(0);  //不自动重试
        return sInstance;
    }


    /**
     * 不设置代理的实例，outTime不大于0时超时为30秒
     *
     * @return
     */
    public static HttpClient getInstanceWithNoProxy(int outTime) {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        // No ParamsInterceptor is registered on this builder, unlike the other builders.
        if (builderNoProxy == null) {
            builderNoProxy = new OkHttpClient.Builder().dispatcher(DISPATCHER);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
                Log.e("HttpLoggin", "== " + message);
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        }

        // When proxyNone is false the proxy is never set here, so the builder keeps its default.
        if (AppConfig.proxyNone) {
            builderNoProxy.proxy(Proxy.NO_PROXY);
        }
        // outTime is in milliseconds; 8000 stays 8000, while 0 or any negative value becomes
        // 30000.
        builderNoProxy.connectTimeout(outTime>0?outTime: 30 * 1000, TimeUnit.MILLISECONDS);
        builderNoProxy.readTimeout(outTime>0?outTime: 30 * 1000, TimeUnit.MILLISECONDS);
        builderNoProxy.writeTimeout(outTime>0?outTime: 30 * 1000, TimeUnit.MILLISECONDS);

        builderNoProxy.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builderNoProxy.retryOnConnectionFailure(true);
        mOkHttpClient = builderNoProxy.build();
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)                //初始化
                .setOkHttpClient(mOkHttpClient)
                .setCacheMode(CacheMode.NO_CACHE)    //不使用缓存
                .setCacheTime(0)
                .setRetryCount(0);  //不自动重试
        return sInstance;
    }


    /**
     * The action is appended to mUrl and the tag lets cancel() find the request.
     */
    public GetRequest<JsonBean> get(String action, String tag) {

        // The signature header value is read each time a request is built.
        if ((ListDomainSort.getSortUtil().getIsOpenProxy() | ListDomainSort.currentDomainIsProxy())) {
            return OkGo.<JsonBean>get(mUrl + action).headers("Connection", "keep-alive")
                    .headers("X-AspNet-Version", ListDomainSort.getSortUtil().getSignProxy()).tag(tag)
                    .params("language", mLanguage);
        } else {
            return OkGo.<JsonBean>get(mUrl + action)
                    .headers("Connection", "keep-alive")
                    .tag(tag)
                    .params("language", mLanguage);
        }


    }

    /**
     * Built the same way as get(action, tag) but as a POST with the same parameters and headers.
     */
    public PostRequest<JsonBean> post(String action, String tag) {

        if ((ListDomainSort.getSortUtil().getIsOpenProxy() | ListDomainSort.currentDomainIsProxy())) {
            return OkGo.<JsonBean>post(mUrl + action).headers("Connection", "keep-alive")
                    .headers("X-AspNet-Version", ListDomainSort.getSortUtil().getSignProxy()) //实时sign
                    .tag(tag)
                    .params("language", mLanguage);
        } else {
            return OkGo.<JsonBean>post(mUrl + action).headers("Connection", "keep-alive")
                    .tag(tag)
                    .params("language", mLanguage);
        }


    }

    /**
     * 使用完整地址的get请求
     *
     * @param url 全地址
     * @return GetRequest
     */
    public GetRequest<JsonBean> get(String url) {
        // Unlike the action-based methods, this checks the URL itself for the proxy domain and
        // sets no tag, so cancel(tag) cannot target these requests.
        if ((ListDomainSort.getSortUtil().getIsOpenProxy() | url.contains(ListDomainSort.getSortUtil().proxyDomainStr()))) {
            return OkGo.<JsonBean>get(url).headers("Connection", "keep-alive")
                    .headers("X-AspNet-Version", ListDomainSort.getSortUtil().getSignProxy())
                    .params("language", mLanguage);
        } else {
            return OkGo.<JsonBean>get(url).headers("Connection", "keep-alive")
                    .params("language", mLanguage);
        }
    }

    /**
     * 根据tag取消请求
     */
    public void cancel(String tag) {
        // Because all builders share one dispatcher, the tag matches requests sent through any of
        // the clients built here.
        OkGo.cancelTag(mOkHttpClient, tag);
    }

    public void setLanguage(String language) {
        // Affects only requests built after this call, because the value is copied into each
        // request when it is created.
        mLanguage = language;
    }
}
