/*
 * Picks the fastest server base URL by timing TCP connects to each host listed in a system
 * property, saves the winner as the app host and reports the ordered list on the main thread.
 * startSort is the entry point. With useCache it replays the last ordering. When isForceProxy is
 * set and a proxy list is configured, it first hands that list to ProxyHandle and records whether
 * a proxy came back, and only then times the hosts. Timing runs on a new thread, with one
 * MultiThread worker per host calling PingTools. The single shared instance also holds the proxy
 * host, port and credentials that proxySockes, proxyAuthenticator and getSignProxy read.
 */
package com.albetix.phone.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.Multi.MultiThread;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.MD5Util;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.WordUtil;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 域名测速排序：域名列表来自系统属性 albetix.hosts（逗号分隔，如 http://127.0.0.1:8080），
 * 逐个测速后按耗时排序，把最快的设为 AppConfig 的 host。
 * 线路2（代理）：isForceProxy 时用系统属性 albetix.proxies（json 数组 [{ip:"host:port",un,pw,ti}]）交给 ProxyHandle 选代理。
 */
public class ListDomainSort {
    public static final String HOSTS_SETTING = "albetix.hosts";
    public static final String PROXIES_SETTING = "albetix.proxies";
    //代理线路域名标记
    private static final String PROXY_DOMAIN = "[proxy]";

    private static ListDomainSort sSortUtil;

    public CallbackLogs callLogList;
    public boolean isForceProxy;
    private boolean mIsOpenProxy;
    private String mProxyHostName;
    private int mProxyHostPort;
    private String mProxyUserName;
    private String mProxyPassWord;
    private CallHostsDomain mCallHostsDomain;
    /**
     * Last ordering from sortHosts, empty until the first run completes; startSort with useCache
     * returns it only once it is non-empty, and the worker thread replaces it.
     */
    private List<String> mSortedHosts = new ArrayList<>();
    /**
     * Bound to the main looper so host-list callbacks arrive on the UI thread, whichever thread
     * finished the timing.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface CallHostsDomain {
        void callHostList(List<String> hosts);
    }

    public interface CallbackLogs {
        void callbackLogsStr(String logsStr);
    }

    /**
     * Lazily creates the one shared instance on first call.
     */
    public static ListDomainSort getSortUtil() {
        if (sSortUtil == null) {
            synchronized (ListDomainSort.class) {
                if (sSortUtil == null) {
                    sSortUtil = new ListDomainSort();
                }
            }
        }
        return sSortUtil;
    }

    /**
     * 设置里的域名列表
     */
    public static List<String> getHostList() {
        // An empty property gives an empty list, because the single blank piece from split is
        // dropped. Example: " a/ ,,b" gives "a" and "b": each piece is trimmed, blanks are skipped
        // and one trailing slash is removed.
        List<String> list = new ArrayList<>();
        String hosts = System.getProperty(HOSTS_SETTING, "");
        for (String host : hosts.split(",")) {
            host = host.trim();
            if (!host.isEmpty()) {
                list.add(host.endsWith("/") ? host.substring(0, host.length() - 1) : host);
            }
        }
        return list;
    }

    public static boolean currentDomainIsProxy() {
        // True whenever the current host contains the proxy marker anywhere in it.
        return AppConfig.getHost().contains(getSortUtil().proxyDomainStr());
    }

    /**
     * @param useCache 为 true 且已测过速时直接返回上次结果
     */
    public void startSort(boolean useCache, CallHostsDomain callHostsDomain) {
        // Stored before the cache check so both the cached and the fresh result go to the latest
        // callback; a later startSort call redirects any timing still in flight to its own
        // callback.
        mCallHostsDomain = callHostsDomain;
        if (useCache && mSortedHosts.size() > 0) {
            callback(mSortedHosts);
            return;
        }
        log("\n" + WordUtil.getString(R.string.launchAppP_domainCheckingSpeedReady));
        if (isForceProxy) {
            List<Map<String, String>> proxies = getProxyList();
            if (proxies.size() > 0) {
                // Timing waits for the proxy choice: sortHosts only runs inside this callback, and
                // mIsOpenProxy becomes true exactly when ProxyHandle reports a non-null host.
                ProxyHandle.updateProxyInfo(proxies, null, new CommonCallback<String>() {
                    @Override
                    public void callback(String host) {
                        mIsOpenProxy = host != null;
                        sortHosts();
                    }
                });
                return;
            }
        }
        // Reached without a forced proxy, or when the configured proxy list is empty or
        // unreadable, so earlier proxy state is cleared.
        mIsOpenProxy = false;
        sortHosts();
    }

    private List<Map<String, String>> getProxyList() {
        String json = System.getProperty(PROXIES_SETTING, "");
        // A missing property or JSON that fails to parse gives an empty list, so startSort falls
        // back to direct timing.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<Map<String, String>> list = new Gson().fromJson(json, new TypeToken<List<Map>>() {
            }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            L.e("ListDomainSort", "proxies: " + e);
            return new ArrayList<>();
        }
    }

    private void sortHosts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> hosts = getHostList();
                List<Map<String, String>> items = new ArrayList<>();
                for (String host : hosts) {
                    Map<String, String> item = new HashMap<>();
                    item.put("url", host);
                    // Each item keeps the original URL under url, which becomes the result, and
                    // host:port under ip, which PingTools connects to.
                    item.put("ip", hostPort(host));
                    items.add(item);
                }
                List<PingTools.PingResult> results = new MultiThread<Map<String, String>, PingTools.PingResult>(items) {
                    @Override
                    public PingTools.PingResult outExecute(int i, Map<String, String> item) {
                        // "1" asks PingTools for a single connect attempt per host.
                        return PingTools.getPingUtil().ping(item, "1");
                    }
                }.getResult();
                // MultiThread has already dropped hosts that failed or timed out, so only hosts
                // that connected are ranked, fastest first.
                Collections.sort(results);
                List<String> sorted = new ArrayList<>();
                for (PingTools.PingResult result : results) {
                    sorted.add(result.host.get("url"));
                }
                if (sorted.size() > 0) {
                    // The fastest host is both applied to AppConfig and saved under CUR_HOST.
                    AppConfig.setHost(sorted.get(0));
                    SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.CUR_HOST, sorted.get(0));
                    // results is non-empty here because sorted was built from it, and the average
                    // is cut to whole milliseconds for the log.
                    log("\n" + sorted.get(0) + " host success " + (int) results.get(0).avg_time + "ms");
                } else {
                    //都不通，按原顺序
                    sorted.addAll(hosts);
                    log("\n" + WordUtil.getString(R.string.launchAppP_AnalyseSpeedError));
                }
                // Written from the worker thread; a later startSort with useCache reads it.
                mSortedHosts = sorted;
                callback(sorted);
            }
        }).start();
    }

    /**
     * Posting instead of calling directly means callers always get the list on the main thread,
     * even on the cached path; mCallHostsDomain is read only when the post runs, so remove()
     * before then drops the result.
     */
    private void callback(final List<String> hosts) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallHostsDomain != null) {
                    mCallHostsDomain.callHostList(hosts);
                }
            }
        });
    }

    private void log(String str) {
        if (callLogList != null) {
            callLogList.callbackLogsStr(str);
        }
    }

    /**
     * Example: scheme http, host h and port 8080 give h:8080. With no port, https gives 443 and
     * any other scheme gives 80. A string that URI cannot parse is returned unchanged.
     */
    private static String hostPort(String url) {
        try {
            URI uri = URI.create(url);
            int port = uri.getPort();
            if (port < 0) {
                port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            }
            return uri.getHost() + ":" + port;
        } catch (Exception e) {
            return url;
        }
    }

    public boolean getIsOpenProxy() {
        return mIsOpenProxy;
    }

    public String proxyDomainStr() {
        return PROXY_DOMAIN;
    }

    /**
     * 代理请求头里的实时签名
     */
    public String getSignProxy() {
        // MD5 of the getSecondTimestampTwo value followed by the proxy user name, worked out again
        // on every call.
        return MD5Util.getMD5(AppConfig.getInstance().getSecondTimestampTwo() + mProxyUserName);
    }

    /**
     * 代理账号验证
     */
    public void proxyAuthenticator() {
        // Without a proxy user name no default Authenticator is installed.
        if (TextUtils.isEmpty(mProxyUserName)) {
            return;
        }
        // User and password are copied now, so later setter calls do not change them until this
        // method runs again, and a null password becomes empty; the host check below still reads
        // mProxyHostName at request time.
        final String user = mProxyUserName;
        final String pw = mProxyPassWord != null ? mProxyPassWord : "";
        // Authenticator.setDefault replaces the process-wide authenticator used by java.net
        // requests.
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                //只把代理账号交给代理主机
                if (!TextUtils.equals(mProxyHostName, getRequestingHost())) {
                    return null;
                }
                return new PasswordAuthentication(user, pw.toCharArray());
            }
        });
    }

    public Proxy proxySockes() {
        // An empty host name means a direct connection.
        if (TextUtils.isEmpty(mProxyHostName)) {
            return Proxy.NO_PROXY;
        }
        // createUnresolved does no name lookup for the proxy host at this point.
        return new Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved(mProxyHostName, mProxyHostPort));
    }

    public void remove() {
        // Detaches the listener and logger so a pending posted callback or log delivers nothing; a
        // sort already running still updates the cached list and the host.
        mCallHostsDomain = null;
        callLogList = null;
    }

    public String getProxyHostName() {
        return mProxyHostName;
    }

    public void setProxyHostName(String proxyHostName) {
        mProxyHostName = proxyHostName;
    }

    public int getProxyHostPort() {
        return mProxyHostPort;
    }

    public void setProxyHostPort(int proxyHostPort) {
        mProxyHostPort = proxyHostPort;
    }

    public String getProxyUserName() {
        return mProxyUserName;
    }

    public void setProxyUserName(String proxyUserName) {
        mProxyUserName = proxyUserName;
    }

    public String getProxyPassWord() {
        return mProxyPassWord;
    }

    public void setProxyPassWord(String proxyPassWord) {
        mProxyPassWord = proxyPassWord;
    }
}
