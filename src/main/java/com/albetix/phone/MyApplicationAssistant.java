/*
 * Process-wide helper reached through a lazily created singleton, to which the Application hands
 * its onCreate. onCreate stores the Application in a static field and touches the domain sorter
 * and HTTP client singletons. It then seeds the auto-exchange preference and initialises toasts,
 * language, Umeng and, when a key is configured, AppsFlyer. getAppName, isMainProcess, checkNet
 * and initFaceunity read sInstance, so they depend on onCreate having run. initFaceunity forwards
 * to the DifferenceClass given to setDifferenceClass, which must happen before onCreate.
 */
package com.albetix.phone;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.hjq.toast.ToastUtils;
import com.ryan.baselib.util.AppUtils;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

public class MyApplicationAssistant {
    /**
     * Flag exposed only through isGo and setGo; this class itself never reads it.
     */
    private boolean isGo = false;
    public static boolean sDeBug;
    public static Application sInstance;


    /**
     * Cache for getAppName; while empty, the next call looks the package name up again.
     */
    public static String appNameStr = "";


    //主线程 handler
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DifferenceClass differenceClass;

    public boolean isGo() {
        return isGo;
    }

    public void setGo(boolean go) {
        isGo = go;
    }

    static boolean isShowingNetState = false;
    private boolean mBeautyInited;


    private static int mIndex = 0;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static MyApplicationAssistant mSingleton = null;

    private Handler delayHandle;

    private MyApplicationAssistant() {

    }

    public static MyApplicationAssistant getInstance() {
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (mSingleton == null) {
            synchronized (MyApplicationAssistant.class) {
                if (mSingleton == null) {
                    mSingleton = new MyApplicationAssistant();
                }
            }
        }
        return mSingleton;
    }

    public void onCreate(Application context) {
        //友盟使用自动页面统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // Set before the calls below, since initFaceunity and the later helpers read sInstance.
        sInstance = context;
        sDeBug = AppConfig.DEBUG;
        ListDomainSort sortUtil = ListDomainSort.getSortUtil();//初始化域名ip
        HttpClient instance = HttpClient.getInstance();
        //自动兑换
        if (!SpUtil.getInstance().getBooleanValue("userSetAutoExchange")) {
            SpUtil.getInstance().setBooleanValue("autoExchange", true)
            ;//初始化自动兑换
        }
        ToastUtils.init(sInstance); // 吐司初始化
        // Throws NullPointerException if setDifferenceClass has not been called yet.
        initFaceunity();
        AppUtils.setBaseContext(sInstance);
        //切换语言
        AppConfig.getInstance().switchLanguage(sInstance);
        UMConfigure.init(sInstance, AppConfig.umengAppkey, AppConfig.DefaultChannelStr
                , UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        // A key of zero or one character counts as unset, so AppsFlyer is neither initialised nor
        // started.
        if (AppConfig.AppsFlyerkey.length() > 1) {
            AppsFlyerLib.getInstance().init(AppConfig.AppsFlyerkey, null, sInstance);
            AppsFlyerLib.getInstance().start(sInstance, AppConfig.AppsFlyerkey, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("MobclickAgent", "Launch sent successfully, got 200 response code from server");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("MobclickAgent", "Launch failed to be sent:\n" +
                            "Error code: " + i + "\n"
                            + "Error description: " + s);
                }
            });
        }
    }

    /**
     * 初始化萌颜
     */
    public void initBeautySdk(String licence) {
        // The body runs only on the first call. Later calls see mBeautyInited set and return at
        // once.
        if (!mBeautyInited) {
            mBeautyInited = true;
            L.e("萌颜初始化------->");
        }
    }

    /**
     * 获取包名
     *
     * @return
     */
    public static String getAppName() {
        // Returns the package name, not a display label. The first successful lookup fills the
        // empty cache and later calls return it directly. On NameNotFoundException the cache stays
        // empty, so the empty string is returned and the next call retries.
        if (!appNameStr.isEmpty()) return appNameStr;
        PackageManager localPackageManager = sInstance.getPackageManager();
        try {
            appNameStr += localPackageManager.getPackageInfo(sInstance.getPackageName(), 0).packageName;
            return appNameStr;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appNameStr;
    }

    /**
     * 是否是主进程
     */
    public boolean isMainProcess() {
        // Finds this process by pid in the running list and compares its name with the package
        // name. The default process carries that name, while other declared processes are named
        // differently. A pid missing from the list yields false.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) sInstance.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return sInstance.getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }

    private void checkDomains() { //初始化域名ip
        ListDomainSort sortUtil = ListDomainSort.getSortUtil();//初始化域名ip
        // Passes false as the first argument and ignores the host list handed to the callback.
        sortUtil.startSort(false, new ListDomainSort.CallHostsDomain() {
            @Override
            public void callHostList(List<String> hosts) {
            }
        });
    }

    public void initFaceunity() {

        differenceClass.initFaceunity(sInstance);
    }


    public void checkNet(final CommonCallback<Boolean> comCallback) {
        // Runs on the main looper after 100 ms, so the callback always arrives later on the main
        // thread, never inside checkNet itself. It reports true if either mobile or Wi-Fi is
        // connected, and a null callback is skipped.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 检查网络
                boolean isMobile = isMobileConnection(sInstance);
                boolean isWIFI = isWIFIConnection(sInstance);
                if (!isMobile && !isWIFI) {

                    if (comCallback != null) comCallback.callback(false);
                    return;
                }
                if (comCallback != null) comCallback.callback(true);
            }
        }, 100);

    }

    /**
     * 检查网络 是否是蜂窝
     *
     * @param context
     * @return
     */
    public static boolean isMobileConnection(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Any exception from the lookup, such as a missing network-state permission, gives
                // false instead of propagating.
                NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (ni != null && ni.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * @param context:
     * @return
     * @Description: WIFI
     */
    public static boolean isWIFIConnection(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (ni != null && ni.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    //获取进程名
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        // Any exception is caught and falls through to return null, as does not finding the
        // current pid.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = null;
            processes = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 差异化设备类
     * @param differenceClass
     */
    public void setDifferenceClass(DifferenceClass differenceClass) {
        // The same instance is handed back by getDifferenceClass to other callers that need the
        // variant's hooks.
        this.differenceClass = differenceClass;
    }

    public DifferenceClass getDifferenceClass(){
        return differenceClass;
    }

}
