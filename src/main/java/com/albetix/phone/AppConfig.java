/*
 * Keeps app-wide state in one lazily created instance plus static fields: the current host, login
 * and device ids, the server config, user flags and the language. Login and device ids are cached
 * in memory and filled from SpUtil or SpDeviceUtil on first read. Config readers work only after
 * setConfig. Before that they give null, 0, false or an empty list. setHost keeps Kefu and
 * HttpClient in step with the chosen host. switchLanguage picks the stored or system locale and
 * pushes it to Android resources, WordUtil and HttpClient. Static helpers find a local IPv4
 * address and trim trailing decimal zeros.
 */
package com.albetix.phone;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.APPListBean;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * 全局配置：域名、渠道、登录信息、config、语言
 */
public class AppConfig {
    public static boolean DEBUG = false;
    //平台id
    public static String COS = "1";
    public static String DefaultChannelStr = "Android";
    public static String umengAppkey = "";
    public static String AppsFlyerkey = "";
    public static String applicationIdBlack = "";
    //客服地址（当前域名上），config 的 chat_server_url 为空时用
    private static final String KEFU_PATH = "/index.php?g=Appapi&m=kefu&uid={uid}&name={name}";
    /**
     * Built when the class loads, from getHost(). That is the first host in ListDomainSort's list,
     * or "" when the list is empty, which leaves only the path. setHost rebuilds it.
     */
    public static String Kefu = getHost() + KEFU_PATH;
    //不走系统代理
    public static boolean proxyNone = true;
    //接口语言
    public static String currentLanguageServer = "en";

    /**
     * Stays null until setHost is called, so getHost falls back to the host list.
     */
    private static String sHost;
    private static AppConfig sInstance;

    public String aliTokenSession;
    public String wangyiTokenSession;
    public String currentUserIp;
    public List<String> quickSay;

    private String mUid;
    private String mToken;
    private String mPhoneDeviceId;
    private ConfigBean mConfig;
    private JSONObject mConfigObj;
    private List<APPListBean> mAppList;
    private UserBean mUserBean;
    private boolean mIsBindMobile;
    private JSONObject mRegionExchangeInfo;
    private String mDecryptSdkKey;
    private List<JSONObject> mGiftList;
    private boolean mLaunched;

    private AppConfig() {
    }

    /**
     * The lock is taken only while no instance exists; after that the instance is returned without
     * locking.
     */
    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * 当前域名，测速前为设置里的第一个
     */
    public static String getHost() {
        // The fallback is not stored in sHost, so each call reads the host list again until
        // setHost runs.
        if (sHost == null) {
            List<String> hosts = ListDomainSort.getHostList();
            return hosts.size() > 0 ? hosts.get(0) : "";
        }
        return sHost;
    }

    public static void setHost(String host) {
        sHost = host;
        Kefu = host + KEFU_PATH;
        // Tells HttpClient the host has changed after Kefu has been rebuilt for it.
        HttpClient.InstanceGet().resetUrl();
    }

    public String getUid() {
        // An empty value counts as missing, so an empty uid is looked up in storage again on every
        // call.
        if (TextUtils.isEmpty(mUid)) {
            mUid = SpUtil.getInstance().getStringValue("uid");
        }
        return mUid;
    }

    public String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            mToken = SpUtil.getInstance().getStringValue("token");
        }
        return mToken;
    }

    /**
     * With save false the ids live only in memory; after a restart getUid and getToken return the
     * last saved pair.
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        mUid = uid;
        mToken = token;
        if (save) {
            SpUtil.getInstance().setStringValue("uid", uid);
            SpUtil.getInstance().setStringValue("token", token);
        }
    }

    public String getPhoneDeviceId() {
        // Read from SpDeviceUtil, a different store from the SpUtil one used for uid and token.
        if (TextUtils.isEmpty(mPhoneDeviceId)) {
            mPhoneDeviceId = SpDeviceUtil.getInstance().getStringValue("phone_device_id");
        }
        return mPhoneDeviceId;
    }

    public void setPhoneDeviceId(String phoneDeviceId) {
        mPhoneDeviceId = phoneDeviceId;
        SpDeviceUtil.getInstance().setStringValue("phone_device_id", phoneDeviceId);
    }

    /**
     * 秒级时间戳
     */
    public String getSecondTimestampTwo() {
        // Whole seconds by integer division: 1700000123456 ms gives "1700000123".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public ConfigBean getConfig() {
        return mConfig;
    }

    /**
     * obj must not be null. app_list and quick_say are parsed once here; every other key is read
     * from mConfigObj each time it is asked for.
     */
    public void setConfig(ConfigBean bean, JSONObject obj) {
        mConfig = bean;
        mConfigObj = obj;
        mAppList = JSON.parseArray(obj.getString("app_list"), APPListBean.class);
        quickSay = strList("quick_say");
    }

    private String configStr(String key) {
        return mConfigObj != null ? mConfigObj.getString(key) : null;
    }

    private List<String> strList(String key) {
        JSONArray array = mConfigObj != null ? mConfigObj.getJSONArray(key) : null;
        // A missing key, or no config yet, gives a new empty list, so callers can loop without a
        // null check.
        return array != null ? array.toJavaList(String.class) : new ArrayList<>();
    }

    public String getCoinName() {
        String name = configStr("name_coin");
        // A missing name_coin, or no config yet, gives "" instead of null; getVotesName does the
        // same.
        return name != null ? name : "";
    }

    public String getVotesName() {
        String name = configStr("name_votes");
        return name != null ? name : "";
    }

    public String getChatServerUrl() {
        return configStr("chat_server_url");
    }

    public String getLiveAdText() {
        return configStr("live_ad_text");
    }

    public String getLiveAdUrl() {
        return configStr("live_ad_url");
    }

    public boolean isFuckactivity() {
        // getIntValue gives 0 for a missing key, so an absent flag reads as false; the same holds
        // for default_old_view.
        return mConfigObj != null && mConfigObj.getIntValue("fuckactivity") == 1;
    }

    public int getChatLevel() {
        return mConfigObj != null ? mConfigObj.getIntValue("chat_level") : 0;
    }

    public boolean getDefault_old_view() {
        return mConfigObj != null && mConfigObj.getIntValue("default_old_view") == 1;
    }

    public String getDecrypt_sdk_key() {
        // A key given to setDecrypt_sdk_key wins; until then the config value is read on each
        // call.
        if (mDecryptSdkKey == null) {
            return configStr("decrypt_sdk_key");
        }
        return mDecryptSdkKey;
    }

    public void setDecrypt_sdk_key(String decryptSdkKey) {
        mDecryptSdkKey = decryptSdkKey;
    }

    public List<String> getSystemMsg() {
        return strList("system_msg");
    }

    public List<String> getGameSystemMsg() {
        return strList("game_system_msg");
    }

    public List<APPListBean> getAppListItemList() {
        // Before setConfig an empty list is stored, so later calls return that same list until
        // setConfig replaces it.
        if (mAppList == null) {
            mAppList = new ArrayList<>();
        }
        return mAppList;
    }

    /**
     * 广告位配置 ad_config{key:[...]}
     */
    public List<AdConfigBean> getAdAllConfig(String key) {
        JSONObject adConfig = mConfigObj != null ? mConfigObj.getJSONObject("ad_config") : null;
        // A missing ad_config or key gives a new empty list; otherwise the key's JSON text is
        // parsed into beans.
        if (adConfig == null || adConfig.getString(key) == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(adConfig.getString(key), AdConfigBean.class);
    }

    public AdConfigBean getAdConfig(String key) {
        List<AdConfigBean> list = getAdAllConfig(key);
        // Only the first entry of the slot is used; an empty slot gives null.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 轮播图 ads{pos:[...]}
     */
    public List<AdBean> getAdListByPos(int pos) {
        JSONObject ads = mConfigObj != null ? mConfigObj.getJSONObject("ads") : null;
        // Positions are looked up as string keys, so pos 2 reads ads["2"].
        if (ads == null || ads.getString(String.valueOf(pos)) == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(ads.getString(String.valueOf(pos)), AdBean.class);
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public void setUserBean(UserBean bean, JSONObject obj) {
        mUserBean = bean;
        // is_bind_mobile of 1 means bound; a missing field reads as 0 and so false.
        mIsBindMobile = obj.getIntValue("is_bind_mobile") == 1;
        // Overwritten only when the response has the object, so an earlier value survives a
        // response without it.
        if (obj.getJSONObject("region_exchange_info") != null) {
            mRegionExchangeInfo = obj.getJSONObject("region_exchange_info");
        }
    }

    public boolean getIsBindMobile() {
        return mIsBindMobile;
    }

    public void setIsBindMobile(boolean isBindMobile) {
        mIsBindMobile = isBindMobile;
    }

    public JSONObject getRegion_exchange_info() {
        return mRegionExchangeInfo;
    }

    public void setRegion_exchange_info(JSONObject regionExchangeInfo) {
        mRegionExchangeInfo = regionExchangeInfo;
    }

    public void setGiftList(List<JSONObject> giftList) {
        mGiftList = giftList;
    }

    public void setLaunched(boolean launched) {
        mLaunched = launched;
    }

    /**
     * 支持的语言
     */
    public static List<Locale> languagesArray() {
        // Six locales. Indonesian appears under the code "in", which currentLocale also matches
        // for a language of "id".
        return Arrays.asList(Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH,
                Locale.JAPANESE, new Locale("vi"), new Locale("in"));
    }

    /**
     * 切换语言后保存并生效
     */
    public void resetlanguage(Locale locale) {
        // Saved as a language tag, which currentLocale reads back through Locale.forLanguageTag.
        SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.LanguageCurrent, locale.toLanguageTag());
        switchLanguage(MyApplicationAssistant.sInstance);
    }

    private Locale currentLocale() {
        String tag = SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.LanguageCurrent);
        // With no saved tag the system default locale is used.
        Locale locale = TextUtils.isEmpty(tag) ? Locale.getDefault() : Locale.forLanguageTag(tag);
        String language = locale.getLanguage();
        if (language.equals("zh")) {
            // A Hant script or a TW or HK region gives traditional Chinese; any other zh gives
            // simplified. So "zh-HK" gives TRADITIONAL_CHINESE and "zh-SG" gives
            // SIMPLIFIED_CHINESE.
            if ("Hant".equals(locale.getScript()) || "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry())) {
                return Locale.TRADITIONAL_CHINESE;
            }
            return Locale.SIMPLIFIED_CHINESE;
        }
        for (Locale l : languagesArray()) {
            // Matched by language only, so "ja-JP" gives JAPANESE. A language that is not listed,
            // such as "fr", falls through to ENGLISH.
            if (l.getLanguage().equals(language) || (language.equals("id") && l.getLanguage().equals("in"))) {
                return l;
            }
        }
        return Locale.ENGLISH;
    }

    /**
     * 按保存的语言（没有则系统语言）设置资源语言和接口语言
     */
    public void switchLanguage(Context context) {
        Locale locale = currentLocale();
        Locale.setDefault(locale);
        Resources res = context.getResources();
        // Works on a copy of the current configuration and then applies it with
        // updateConfiguration.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        Context app = context.getApplicationContext();
        // The application's resources are updated too when the given context is a different
        // object, so strings loaded through either follow the new locale.
        if (app != null && app != context) {
            Resources appRes = app.getResources();
            Configuration appConfig = new Configuration(appRes.getConfiguration());
            appConfig.setLocale(locale);
            appRes.updateConfiguration(appConfig, appRes.getDisplayMetrics());
        }
        // WordUtil gets resources from a context built with the new configuration.
        WordUtil.setResources(context.createConfigurationContext(config).getResources());
        // Server codes: simplified gives "zh-cn", traditional gives "zh-tw", "in" gives "id", and
        // any other locale sends its bare language, such as "ja".
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            currentLanguageServer = "zh-cn";
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            currentLanguageServer = "zh-tw";
        } else if (locale.getLanguage().equals("in")) {
            currentLanguageServer = "id";
        } else {
            currentLanguageServer = locale.getLanguage();
        }
        HttpClient.InstanceGet().setLanguage(currentLanguageServer);
    }

    /**
     * 本机网卡 ip（不访问外部服务）
     */
    public static void getOutNetIP(Activity activity, int index, final CommonCallback<String> commonCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = "";
                try {
                    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        Enumeration<InetAddress> addresses = ni.getInetAddresses();
                        while (addresses.hasMoreElements()) {
                            InetAddress address = addresses.nextElement();
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                // Each match overwrites the previous one, so with several adapters
                                // the last one enumerated wins.
                                ip = address.getHostAddress();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = ip;
                // Posted to the main looper so the callback runs on the UI thread; a null callback
                // is skipped.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (commonCallback != null) {
                            commonCallback.callback(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 去掉小数末尾的 0 和小数点
     */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character change. "12.500" becomes "12.5" and
        // "3.00" becomes "3". "100" and ".50" are returned as given.
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
