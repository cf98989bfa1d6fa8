/*
 * Runs the launch screen: it waits for a network connection, collects device and security tokens,
 * picks a reachable host, then sends the user to the ad page or the login page. Control moves
 * through networkSettingCheck, checkNetwork, checkafterLaunch and starApp. From there a
 * host-sorting callback leads to lanchActivity, the config fetch, checkUidAndToken and, for users
 * without a stored uid, a guest login. Each stage reports through sendMsg to mHandler, which
 * advances a progress bar out of 26 and calls the private startActivity(page, progress); that
 * method leaves once progress reaches 25 on a nonzero page. Log lines from every stage gather in
 * one upload record that is sent in batches.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.AlipuaEror.Window;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.security.yunceng.android.sdk.YunCeng;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.renvario.statisticslib.RenvaRio;
import com.renvario.statisticslib.interfaces.AppInstallListener;
import com.renvario.statisticslib.utils.RendererUtil;
import com.renvario.statisticslib.utils.TraceSPUtils;
import com.hjq.toast.ToastUtils;
import com.netease.mobsec.GetTokenCallback;
import com.netease.mobsec.InitCallback;
import com.netease.mobsec.WatchMan;
import com.netease.mobsec.WatchManConf;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DeviceMac;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.NetUtil;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

/**
 * 启动页面，闪屏页面
 */

public class LauncherActivity extends Activity {
   /**
    * App key passed to the device-security SDK in aliSDKInit; it is static so the static init
    * methods can reach it.
    */
   private static String ALIYUN_APPKEY = "YOUR_ALIYUN_APPKEY";
    private ProgressBar processProgress;
    private TextView versionTextV;
    private TextView tv_customer;
    private TextView tv_logs;
    private TextView tvVersion;
    /**
     * Shared across instances and created lazily on the main looper in lanchActivity, so runnables
     * posted from SDK callbacks on other threads run on the UI thread.
     */
    private static Handler mMainHandler;
    /**
     * Holds the one-second polling subscription from networkSettingCheck; the poll disposes of it
     * itself, either as soon as the device is online or after three offline ticks.
     */
    private Disposable subscribe;
    private NetChangeReceiver netChangeReceiver;
    protected Context mContext;
    /**
     * Set on every startActivity(page, progress) call and replayed by onResume and
     * onActivityResult.
     */
    private int tagPage;//1 广告 2 登录页面
    /**
     * Highest progress passed to startActivity(page, progress); it only ever rises. Once it
     * reaches 25, log lines stop moving the bar. While it is at least 24, the progress handler
     * shows the fixed launching text instead of the log line.
     */
    private int progressValue;
    /**
     * Pseudo progress driven by log lines. Each line adds one, and the count drops back to 22 at
     * 25 or on a line containing host success. Log-driven progress therefore tops out at 24, and
     * only the explicit sendMsg(26, ...) calls or the fallback timer reach the exit threshold.
     */
    static int logsConut =0;
    /**
     * Lines logged since the last batch; once it passes 30 it schedules the first upload and
     * resets to zero.
     */
    static int logNumberNow =0;
    /**
     * Every log line joined without separators; tapping the version label copies the whole string
     * to the clipboard.
     */
    static String logsArray = "";
    /**
     * Attempt counters for the three SDK retry loops. resetTokenDevice zeroes them, and each loop
     * stops retrying once its counter reaches 15.
     */
    static int numberGetAliyunSession = 0;
    static  int numberGetWangyiSession = 0;
    static  int numberGetWangyiTokenNumber = 0;
    static int numberOfCheckAndShow = 0;
    /**
     * Dispatcher for launch state, built with the no-argument Handler constructor so it binds to
     * the looper of the thread that creates the activity. Message 100 updates the bar and status
     * text, then forwards arg2 as page and arg1 as progress to startActivity. Message 1212 queues
     * the collected log record and repeats every 5 seconds until lanchActivity is set. Message
     * 1000000 is the fallback timer armed by startActivity. Any other code is only logged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int progress = msg.arg1;
            if (msg.what == 100) {
                processProgress.setProgress(progress);
                if (msg.obj != null ){
                    String  objStr = msg.obj.toString();
                    // Shows at most 16 characters of the status text followed by four dots; a
                    // 20-character line, for example, shows its first 16 characters and the dots.
                    if (objStr.length() > 16) {
                        objStr = objStr.substring(0,16);
                    }
                    objStr = objStr + "....";
                    tv_logs.setText(objStr);
                    // progressValue still holds the value from earlier calls at this point,
                    // because startActivity below updates it. Once it is 24 or more and this step
                    // carries progress, the label switches to the fixed launching text.
                    if (progressValue >= 24 && progress > 0) {
                        tv_logs.setText(WordUtil.getString(R.string.launchAppP_islauching)  + "..");
                        if (ListDomainSort.getSortUtil().callLogList != null) {
                            // Every code logged from this handler contains the launching text
                            // followed by _50. The log callback in starApp filters such lines out,
                            // so they never call sendMsg again and cannot loop back here.
                            ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching) + "_5004");
                        }
                    }else {
                        if (ListDomainSort.getSortUtil().callLogList != null) {
                            ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching) + "_5005" + msg.obj.toString());
                        }
                    }
                }
                else {
                    if (ListDomainSort.getSortUtil().callLogList != null) {
                        ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)+  "_5006_" + msg.arg2 + "_" + msg.arg1);
                    }
                }
                // Runs after the label update, so the bar always moves before any page switch is
                // attempted.
                startActivity(msg.arg2, progress);
            }
            else if (msg.what == 1212) {
                // Flags the upload record when the proxy route is on or the current host contains
                // the proxy domain.
                if (ListDomainSort.getSortUtil().getIsOpenProxy() |(AppConfig.getHost().contains(ListDomainSort.getSortUtil().proxyDomainStr()) && (logAliyun != null))){
                    logAliyun.putContent("开启了代理", "开启了代理" );
                }
                boolean  result = false;
                if (logAliyun != null && clientLog != null) {
                    // The same record, holding every line appended so far under one content key,
                    // is queued again on each tick; a failed queue result is only logged.
                    LogProducerResult sendLogResult = clientLog.addLog(logAliyun, 0);
                    result = sendLogResult.isLogProducerResultOk();
                    if (!result) {
                        Log.e("日志发送失败","");
                    }
                }
                // Keeps the five-second upload cycle running only until lanchActivity becomes
                // true; after that, no further ticks are scheduled.
                if(!lanchActivity) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(1212, 5 * 1000);
                    }
                }
            }
            else if (msg.what == 1000000) {
                Log.e("---__---", "5");
                long currentTimeLong = System.currentTimeMillis();
                // Fires 8 seconds after startActivity armed it. The 7.5-second check rejects a run
                // armed more recently, and a zero timestamp means a page was already chosen. When
                // the check passes, the login page is forced with progress 30, which is above the
                // exit threshold of 25.
                if (timeDelaySecond != 0 && (currentTimeLong- timeDelaySecond >= (1000*7 + 500))) {
                    startActivity(2, 30);
                }
            }
            else {
                if (ListDomainSort.getSortUtil().callLogList != null) {
                    ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_5003");
                }
            }
        }
    };
    private Boolean isShowedAlertDialog = false;


    /**
     * Log project config built in starApp. Other steps add tags to it (public IP, tokens) only if
     * it already exists, so a tag whose value arrives before starApp is not attached.
     */
    LogProducerConfig configLog = null;
    /**
     * Seconds counted offline by the polling subscription; when it reaches exactly 3, the wireless
     * settings screen opens.
     */
    private int offlineSeconds = 0;
    /**
     * False while the customer service page covers this screen. While it is false, startActivity
     * only rearms the fallback timer instead of leaving.
     */
    private boolean isCurrentPage = true;
    private LogProducerClient clientLog = null;
    private boolean isOnCreated = false;
    /**
     * A single record reused for the whole launch: log lines append to its content, proxy flags
     * are added to it, and the same object is queued on every upload.
     */
    private com.aliyun.sls.android.producer.Log logAliyun;//上报字段
    private boolean issuestestDomain = false;
    private boolean isFromMaja = false;
    /**
     * Handler and runnable that run checkNetCanConnect when the runnable is posted to delayCheck.
     */
    private Handler delayCheck = new Handler();
    private Runnable checkNetRunabel = new Runnable() {
        @Override
        public void run() {
            checkNetCanConnect();
        }
    };
    /**
     * Ensures only the first batch of more than 30 lines schedules the 1212 upload; the handler
     * then repeats the upload by itself.
     */
    private boolean isSendedLogs = false;
    /**
     * Set on the first lanchActivity call, so the host-sorting callbacks can reach it from several
     * paths while the config fetch starts only once; it also ends the periodic upload.
     */
    private boolean lanchActivity = false;
    /**
     * Time at which the fallback timer was armed, or 0 once a page has been chosen, so that a
     * pending fallback then does nothing.
     */
    private long timeDelaySecond;//计时器

    /**
     * Copies launch extras into shared config before any network work: channel, blacklist id,
     * fingerprint string, screen and GPU trace values, and security tokens. Tokens passed in
     * non-empty here stop checkafterLaunch from initialising the security SDKs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String  aliToken =  getIntent().getStringExtra( "alitoken");
        String  wangyiToken =  getIntent().getStringExtra( "wangyitoken");
        String  fpStr =  getIntent().getStringExtra( "fpStr");
        String  DefaultChannelStr =  getIntent().getStringExtra( "DefaultChannelStr");
        //applicationIdBlack
        AppConfig.applicationIdBlack = getIntent().getStringExtra( "applicationIdBlack");
        if (!TextUtils.isEmpty(DefaultChannelStr)) {
            AppConfig.DefaultChannelStr = DefaultChannelStr;
        }
        // A non-empty fingerprint string is handed to the request interceptor as its device info
        // and marks the launch as coming from the caller.
        if (fpStr != null && fpStr.length() > 0) {
            ParamsInterceptor.setMapdeviceInfoString(fpStr);
            isFromMaja = true;
        }
        int  widthScreen =  getIntent().getIntExtra( "widthScreen",0);
        // A width above 10 is taken as the sign that the whole group of screen and phone extras
        // was supplied, and all of them are then stored for tracing.
        if (widthScreen > 10) {
            TraceSPUtils.INSTANCE.setTraceWidth(LauncherActivity.this, widthScreen);
            int  heightScreen =  getIntent().getIntExtra( "heightScreen",0);
            TraceSPUtils.INSTANCE.setTraceHeigh(LauncherActivity.this, heightScreen);
            float   scaledDensity=   getIntent().getFloatExtra( "scaledDensity", 0.0F);
            TraceSPUtils.INSTANCE.setTraceScale(LauncherActivity.this, scaledDensity);
            String   phoneModel=   getIntent().getStringExtra( "phoneModel");
            TraceSPUtils.INSTANCE.setTracePhoneModel(LauncherActivity.this, phoneModel);
            String   phoneVersion=   getIntent().getStringExtra( "phoneVersion");
            TraceSPUtils.INSTANCE.setTracePhoneVersion(LauncherActivity.this, phoneVersion);
            String        mHostIp=   getIntent().getStringExtra( "mHostIp");
            TraceSPUtils.INSTANCE.setTraceHostIP(LauncherActivity.this, mHostIp);
        }
        String   trackID=   getIntent().getStringExtra( "trackID");
        if (trackID != null && trackID.length() > 0) {
            TraceSPUtils.INSTANCE.setTraceIDStr(LauncherActivity.this, trackID);
        }
        String   traceGlr=   getIntent().getStringExtra( "traceGlr");
        if (traceGlr != null && traceGlr.length() > 0) {
            TraceSPUtils.INSTANCE.setTraceGlr(LauncherActivity.this, traceGlr);
            String   traceGlv=   getIntent().getStringExtra( "traceGlv");
            TraceSPUtils.INSTANCE.setTraceGlv(LauncherActivity.this, traceGlv);
        }
        if (!TextUtils.isEmpty(aliToken)){
            AppConfig.getInstance().aliTokenSession = aliToken;
        }
        if (!TextUtils.isEmpty(wangyiToken)){
            AppConfig.getInstance().wangyiTokenSession = wangyiToken;
        }
        // 设备 id、uid 和 token 只用本机保存的，不取外部 intent 传来的
        deviceID = AppConfig.getInstance().getPhoneDeviceId();
        // This static flag may still be set by an earlier instance; it is cleared so the guest
        // login can run again in this launch.
        isCallbackOp = false;
        networkSettingCheck();
    }


    /**
     * Asks the application for connectivity and calls itself again on each negative answer, with
     * no delay or limit, until the answer is true; it then continues to checkNetCanConnect.
     */
    private void checkNetwork() {
        MyApplicationAssistant.getInstance().checkNet(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean haveNetwork) {
                if (haveNetwork) {
                    checkNetCanConnect();
                } else {
                    checkNetwork();
                }
            }
        });
    }

    /**
     * Starts the offline watchdog, then sets fullscreen, drops a duplicate launcher instance and
     * starts checkNetwork, so the poll and checkNetwork run side by side.
     */
    private void networkSettingCheck() {
        // The first tick comes after one second, by which time subscribe has been assigned, so the
        // consumer can dispose of it. A tick while online ends the poll.
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (NetUtil.isNetworkConnected(LauncherActivity.this)) {
                            subscribe.dispose();
                        } else {
                            offlineSeconds++;
                        }
                        // After three offline ticks, registers NetChangeReceiver, stops polling
                        // and opens the wireless settings so the user can connect; the receiver
                        // later restarts this activity.
                        if (offlineSeconds == 3) {
                            IntentFilter intentFilter = new IntentFilter();
                            // 监听网络改变的广播
                            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                            netChangeReceiver = new NetChangeReceiver();
                            // 注册广播
                            registerReceiver(netChangeReceiver, intentFilter);
                            subscribe.dispose();
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                            startActivity(intent);
                        }
                    }
                });
        Window.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // When the app is opened from the home screen while its task already exists, this extra
        // instance finishes instead of running a second launch sequence.
        if (!isTaskRoot()
                && intent != null
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        checkNetwork();
    }

    private void checkNetCanConnect() {
        // Posts to the main looper because checkafterLaunch leads into starApp, which inflates the
        // layout, and the connectivity callback may arrive on another thread.
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkafterLaunch();
            }
        });

    }

    /**
     * Probes reachability on a new thread. It opens the URL with 3-second connect and read
     * timeouts, reports true once the response stream opens, and reports false on an IOException.
     * The callback runs on that worker thread.
     */
    private void httpBaidu(CommonCallback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                URL url = null;
                try {
                    url = new URL("https://www.baidu.com");
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    connection = (HttpURLConnection) url.openConnection();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                try {
                    InputStream in = connection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(in, "UTF-8");
                    reader = new BufferedReader(isr);
                    callback.callback(true);

                } catch (IOException e) {
                    callback.callback(false);
                }
            }
        }).start();
    }

    /**
     * Same probe as httpBaidu against a different host; the result also arrives on a worker
     * thread.
     */
    private void httpGoogle(CommonCallback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                URL url = null;
                try {
                    url = new URL("https://www.google.com");
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    connection = (HttpURLConnection) url.openConnection();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                try {
                    InputStream in = connection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(in, "UTF-8");
                    reader = new BufferedReader(isr);
                    callback.callback(true);

                } catch (IOException e) {
                    callback.callback(false);
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread once connectivity is confirmed. It starts analytics, requests the
     * public IP and, when needed, starts security token collection. Without waiting for the
     * tokens, it resolves the device id and continues to starApp.
     */
    private void checkafterLaunch() {

        GrowingIO.startWithConfiguration(MyApplicationAssistant.sInstance, new Configuration()
                .setTestMode(AppConfig.DEBUG)
                .setDebugMode(AppConfig.DEBUG)
                .setChannel("XXX"));
        GrowingIO.getInstance().track("login_1");
        // Fetches the public IP asynchronously; the value is always stored in AppConfig, but it is
        // tagged on the log config only if starApp has already created that config.
        AppConfig.getOutNetIP(LauncherActivity.this, 1, new CommonCallback<String>() {
            @Override
            public void callback(String currentUserIp) {
                if (configLog != null) {
                    configLog.addTag("ipStr", currentUserIp);
                }
                AppConfig.getInstance().currentUserIp = currentUserIp;
            }
        });
        // Runs only when neither token was passed in nor kept from before. The full SDK init runs
        // twice in a row, the second run starting after both SDKs of the first have reported, and
        // both tokens are tagged once the second run finishes. getDeviceUUID below does not wait
        // for any of this.
        if (TextUtils.isEmpty(AppConfig.getInstance().wangyiTokenSession) && TextUtils.isEmpty(AppConfig.getInstance().aliTokenSession)) {
            resetTokenDevice(new CommonCallback<Boolean>() {
                @Override
                public void callback(Boolean resetDone) {
                    resetTokenDevice(new CommonCallback<Boolean>() {
                        @Override
                        public void callback(Boolean resetDone) {
                            if (configLog != null) {
                                configLog.addTag("token" , "tokenAli:" + AppConfig.getInstance().aliTokenSession +"\n" + "wangyiToken:" + AppConfig.getInstance().wangyiTokenSession);
                            }
                        }
                    });
                }
            });
        }

        getDeviceUUID(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean getDeviceUUIDResult) {
                LaunchAppAction();
            }
        });
    }


    /**
     * Starts both security SDK inits together and calls result once both have succeeded, counted
     * through sdkInitsDone. For example, the token SDK finishes first (count 1), the device SDK
     * second (count 2), and result fires. A side that stops retrying never reports, so result is
     * then never called. The counters are reset first so that each call gets fresh retry budgets.
     */
    public static void resetTokenDevice(CommonCallback<Boolean> result) {
        numberGetAliyunSession = 0;
        numberGetWangyiSession = 0;
        numberGetWangyiTokenNumber = 0;
        sdkInitsDone = 0;
        wangyiSDKInit(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean resultBoolean) {
                sdkInitsDone++;
                if (result != null && sdkInitsDone >= 2) {
                    result.callback(true);
                }
            }
        });
        aliSDKInit(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean resultBoolean) {
                sdkInitsDone++;
                if (result != null && sdkInitsDone >= 2) {
                    result.callback(true);
                }
            }
        });
    }
    /**
     * Number of SDK inits that have reported success since the last resetTokenDevice.
     */
    static int sdkInitsDone = 0;
    /**
     * Requests a token from the initialised WatchMan SDK. On code 200 it stores the token and
     * reports success; any other code retries after 500 ms until 15 requests have been made, then
     * stops without calling back. Senior collection is switched on only around the getToken call.
     */
    private static void wangyiGetToken(CommonCallback<Boolean> result) {
        numberGetWangyiTokenNumber++;
        WatchMan.setSeniorCollectStatus(true);
        WatchMan.getToken(3, new GetTokenCallback() {
            @Override
            public void onResult(int code, String msg, String token) {
                if (code == 200) {
                    AppConfig.getInstance().wangyiTokenSession = token;
                    if (result != null) {
                        result.callback(true);
                    }
                } else {
                    if (numberGetWangyiTokenNumber < 15) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wangyiGetToken(result);
                            }
                        }, 500);
                    }
                }
                Log.e("LaunchAppAction1", "init" + " " + ", code = " + code + " msg = " + msg);
            }
        });
        WatchMan.setSeniorCollectStatus(false);
    }
    //网易易盾SDK库
    private static void wangyiSDKInit(CommonCallback<Boolean> result) {
        // Initialises WatchMan with APK collection on and sensor collection off. Code 200 moves on
        // to wangyiGetToken; any other code retries after 500 ms, up to 15 init attempts. Success
        // is reported only through wangyiGetToken.
        numberGetWangyiSession++;
        WatchManConf conf = new WatchManConf();
        conf.setCollectApk(true);
        conf.setCollectSensor(false);
        WatchMan.init(MyApplicationAssistant.sInstance, "YOUR_NETEASE_PRODUCT_ID", conf, new InitCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 200) {
                    wangyiGetToken(result);
                } else {
                    if (numberGetWangyiSession < 15) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wangyiSDKInit(result);
                            }
                        }, 500);
                    }
                }
                Log.e("LaunchAppAction", "init" + " OnResult " + ", code = " + code + " msg = " + msg);
            }
        });
    }

    /**
     * Initialises the device-security SDK and reads its session. Both the init result and the
     * session code must equal 10000 before the session string is stored and result fires. Any
     * other code retries after one second, up to 15 attempts in all. A null session ends the chain
     * with neither a retry nor a callback.
     */
    private static void aliSDKInit(CommonCallback<Boolean> result) {
        numberGetAliyunSession++;
        SecurityDevice.getInstance().init(MyApplicationAssistant.sInstance, ALIYUN_APPKEY, new SecurityInitListener() {
            @Override
            public void onInitFinish(int errorCode) {
                if (errorCode != 10000) {
                    // 初始化失败时延时重试
                    if (numberGetAliyunSession < 15) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                aliSDKInit(result);
                            }
                        }, 1000);
                    }
                } else {
                    SecuritySession session = SecurityDevice.getInstance().getSession();
                    if (session != null) {
                        if (10000 == session.code) {
                            String aliyunToken = session.session;
                            AppConfig.getInstance().aliTokenSession = aliyunToken;
                            if (result != null) {
                                result.callback(true);
                            }
                        } else {
                            if (numberGetAliyunSession < 15) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        aliSDKInit(result);
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
            }
        });

    }
    /**
     * Link from the device-id step to starApp, tracked as login_2.
     */
    private void LaunchAppAction() {
        GrowingIO.getInstance().track("login_2");
        starApp();
    }
    /**
     * Static so yuncengsdk and later instances see it. onCreate seeds it from the stored id, so
     * getDeviceUUID generates a new one only when nothing is stored.
     */
    public static String deviceID;

    /**
     * Builds an id only when deviceID is empty. It takes DeviceMac.getDeviceUID, falls back to
     * DeviceMac.getUUID when that is empty or contains -0000- or 00000, strips newlines and
     * colons, and saves the result; for example, a1:b2:c3 becomes a1b2c3. The callback fires
     * synchronously on both paths.
     */
    private void getDeviceUUID(CommonCallback<Boolean> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = DeviceMac.getDeviceUID(LauncherActivity.this);
            if (TextUtils.isEmpty(deviceID) || deviceID.contains("-0000-") || deviceID.contains("00000"))
                deviceID = DeviceMac.getUUID();
            deviceID = deviceID.replace("\n", "").replace(":", "");
            AppConfig.getInstance().setPhoneDeviceId(deviceID);
            callback.callback(true);
        } else {
            callback.callback(true);
        }
    }

    /**
     * Builds the screen and the launch logging, then starts host sorting, whose callback leads to
     * lanchActivity. No layout is set until this point, so the screen stays empty until the
     * network, device-id and language steps have finished.
     */
    private void starApp() {
        AppConfig.getInstance().switchLanguage(LauncherActivity.this);
        GrowingIO.getInstance().track("login_3");
        String uid = AppConfig.getInstance().getUid();
        try {
            // If the log config or client cannot be built, the exception is printed and the launch
            // goes on; later uses of clientLog check it for null.
            configLog = new LogProducerConfig(LauncherActivity.this, "cn-shanghai.log.aliyuncs.com", "a000-android", "a000-android", "YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

            configLog.setTopic("安卓启动日志");
            // The user ID line is included only when a uid is stored.
            configLog.addTag("UserInfo", "平台ID:" + AppConfig.COS +"\n设备ID:" + AppConfig.getInstance().getPhoneDeviceId()+ "\n系统版本:" + VersionUtil.getVersion() + "（" + VersionUtil.getShortVersionStr() + "）" +"\n" +(TextUtils.isEmpty(uid) ? "" : ("用户ID:" + uid)));
            clientLog=new LogProducerClient(configLog, new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String errorMessage, String logBytes, int compressedBytes, int logItemCount) {
                    Log.d("LogProducerCallback", String.format(Locale.ENGLISH, "%s %s %s %s %s", LogProducerResult.fromInt(resultCode), errorMessage, logBytes, compressedBytes, logItemCount));
                }
            });
        } catch (LogProducerException e) {
            e.printStackTrace();
        }

        RenvaRio.initLog(MyApplicationAssistant.sInstance, uid, AppConfig.COS, AppConfig.getInstance().getPhoneDeviceId(), VersionUtil.getVersion(), VersionUtil.getShortVersionStr());
        isOnCreated = true;
        setContentView(R.layout.activity_launcher);
        mContext = this;
        versionTextV = findViewById(R.id.versionTextView);
        tv_logs = findViewById(R.id.tv_logs);
        tvVersion = findViewById(R.id.tvVersion);
        tv_customer = findViewById(R.id.tv_customer);
        processProgress = findViewById(R.id.processProgress);
        String versionStr = WordUtil.getString(R.string.launchAppP_versionTitle) + VersionUtil.getVersion() + "（" + VersionUtil.getShortVersionStr() + "）";
        versionTextV.setText(versionStr);

        LinearLayout surfaceContainer = this.findViewById(R.id.surface_view1);
        // Tapping the version label copies all collected log lines and queues the current log
        // record, but only when at least one line exists.
        tvVersion.setOnClickListener(v-> {
            if (!TextUtils.isEmpty(logsArray)) {
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("测试日志", logsArray));
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_logsCopySuccess));
                if (logAliyun != null && clientLog != null  )  {

                    if (ListDomainSort.getSortUtil().getIsOpenProxy() |  AppConfig.getHost().contains(ListDomainSort.getSortUtil().proxyDomainStr())){
                        logAliyun.putContent("开启了代理", "开启了代理" );
                    }
                    LogProducerResult sendLogResult = clientLog.addLog(logAliyun, 0);
                    boolean result = sendLogResult.isLogProducerResultOk();
                    if(!result){
                        Log.e("日志发送失败","");
                    }
                }
            }

        });
        tv_customer.setOnClickListener(v-> {

            kefuAction();

        });
        MobclickAgent.onEvent(this, "Launcher");
        String pasteInfo = CommonUtil.getPasteInfo(mContext);
        // Clipboard text starting with three pipes carries attribution JSON after the prefix; for
        // example, |||{"channel":"a","params":"b"} stores channel a and params b. Here both
        // new-user keys are written when either value is non-empty, so an absent value is written
        // too. onResume, by contrast, writes each key only when its own value is non-empty.
        if (!TextUtils.isEmpty(pasteInfo) && pasteInfo.startsWith("|||")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(pasteInfo.substring(3));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                String codeChannel = jsonObject.getString("channel");
                String codeParams = jsonObject.getString("params");
                SpDeviceUtil.getInstance().setStringValue("paste_channel_info", codeChannel) ;
                SpDeviceUtil.getInstance().setStringValue("paste_params_info", codeParams) ;
                SpDeviceUtil.getInstance().setStringValue("paste_info", pasteInfo) ;
                if (!TextUtils.isEmpty(codeChannel) || !TextUtils.isEmpty(codeParams)) {
                    SpDeviceUtil.getInstance().setStringValue("new_user_channel", codeChannel) ;
                    SpDeviceUtil.getInstance().setStringValue("new_user_paramDic", codeParams) ;
                }
            }
        }
        // A maximum of 26 matches the final sendMsg(26, ...) calls, which fill the bar, while 25
        // is the value at which startActivity may leave.
        processProgress.setMax(26) ;

        // The record that callLogList appends to and that every upload sends.
        logAliyun = new com.aliyun.sls.android.producer.Log();
        GLSurfaceView glView = null;
        try {
            // A 10 by 10 GL view is added only so RendererUtil can read the GPU renderer and
            // vendor strings, which the posted runnable then stores for tracing. Any failure is
            // printed, and glView may stay null, in which case null is what the analytics calls
            // receive.
            glView = new GLSurfaceView(this);

            glView.setRenderer(new RendererUtil());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            glView.setLayoutParams(layoutParams);
            surfaceContainer.addView(glView);
            try {
                glView.setEGLContextClientVersion(1);
                glView.setEGLConfigChooser(8,8, 8, 8, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            glView.post(new Runnable() {
                @Override
                public void run() {
                    TraceSPUtils.INSTANCE.setTraceGlr(MyApplicationAssistant.sInstance.getApplicationContext(), RendererUtil.gl_renderer);
                    TraceSPUtils.INSTANCE.setTraceGlv(MyApplicationAssistant.sInstance.getApplicationContext(), RendererUtil.gl_vendor);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Effectively final copy so the anonymous callbacks below can pass the same view, which
        // may be null.
        GLSurfaceView finalGlView = glView;
        L.e("OTHER","测速==>>");
        // Ranks the candidate hosts, then chooses the attribution path. Without the proxy, a
        // channel other than Android first registers the install with start and then calls
        // getStart, while the Android channel calls getStart only. Success and failure both lead
        // to lanchActivity. With the proxy on, lanchActivity is called at once and repeats
        // attribution against the config's op domain.
        ListDomainSort.getSortUtil().startSort(false, new ListDomainSort.CallHostsDomain() {
            @Override
            public void callHostList(List<String> listHosts) {
                L.e("OTHER","测速结果==>>" + JSON.toJSONString(listHosts).toString());
                GrowingIO.getInstance().track("login_4");
                if (!ListDomainSort.getSortUtil().getIsOpenProxy()) {
                    if (!AppConfig.DefaultChannelStr.equals("Android")) {
                        String code = AppConfig.getInstance().getPhoneDeviceId();
                        RenvaRio.start(MyApplicationAssistant.sInstance, code, AppConfig.DefaultChannelStr, AppConfig.getHost(), new AppInstallListener() {
                            @Override
                            public void onSuccess(String channelCode, String params) {
                                RenvaRio.getStart(MyApplicationAssistant.sInstance, finalGlView, AppConfig.getInstance().getPhoneDeviceId(), AppConfig.getHost(), new AppInstallListener() {
                                    @Override
                                    public void onSuccess(String channelCode, String params) {
                                        lanchActivity(finalGlView);

                                    }

                                    @Override
                                    public void onFail(String errMsg) {
                                        super.onFail(errMsg);
                                        lanchActivity(finalGlView);
                                    }
                                });
                            }

                            @Override
                            public void onFail(String errMsg) {
                                super.onFail(errMsg);
                                RenvaRio.getStart(MyApplicationAssistant.sInstance, finalGlView, AppConfig.getInstance().getPhoneDeviceId(), AppConfig.getHost(), new AppInstallListener() {
                                    @Override
                                    public void onSuccess(String channelCode, String params) {
                                        lanchActivity(finalGlView);
                                    }

                                    @Override
                                    public void onFail(String errMsg) {
                                        super.onFail(errMsg);
                                        lanchActivity(finalGlView);
                                    }
                                });
                            }
                        });
                    }
                    else {
                        RenvaRio.getStart(MyApplicationAssistant.sInstance, finalGlView, AppConfig.getInstance().getPhoneDeviceId(), AppConfig.getHost(), new AppInstallListener() {
                            @Override
                            public void onSuccess(String channelCode, String params) {
                                lanchActivity(finalGlView);
                            }

                            @Override
                            public void onFail(String errMsg) {
                                super.onFail(errMsg);
                                lanchActivity(finalGlView);
                            }
                        });
                    }
                }
                else {
                    lanchActivity(finalGlView);
                }
                if (ListDomainSort.getSortUtil().callLogList != null) {
                    ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_00");
                }
                GrowingIO.getInstance().track("login_5");
            }
        });
        // Installed after startSort is called. Each line gets a timestamp, is counted, and, while
        // progressValue is under 25, becomes a progress step for page 0, which arms the fallback
        // timer without leaving. Lines containing the launching text plus _50 come from sendMsg
        // and mHandler; skipping them stops recursion.
        ListDomainSort.getSortUtil().callLogList =  new ListDomainSort.CallbackLogs(){
            @Override
            public void callbackLogsStr(String logsStr) {
                logsConut = logsConut+1;
                logNumberNow = logNumberNow + 1;
                Map<String, String>    contentLog = logAliyun.getContent();
                if (contentLog != null) {
                    // Appends to the existing content under the same key, so one record holds the
                    // whole launch sequence.
                    String   contentValue = contentLog.get("内容") + logsStr +"  时间:" + AppConfig.getInstance().getSecondTimestampTwo();
                    if (contentValue != null) {
                        logAliyun.putContent("内容", contentValue);
                    }
                }
                else {
                    logAliyun.putContent("内容", logsStr +"  时间:" + AppConfig.getInstance().getSecondTimestampTwo());
                }
                if (logsConut >= 25) {
                    logsConut = 22;
                }
                if (logsStr.contains("host success")) {
                    logsConut = 22;
                }
                if (progressValue < 25 && !logsStr.contains(WordUtil.getString(R.string.launchAppP_islauching) + "_50")) {
                    sendMsg(logsConut, logsStr, 0);
                }
                logsArray = logsArray + logsStr;
                // Every 31 lines resets the batch counter; only the first batch starts the upload
                // cycle.
                if (logNumberNow > 30) {
                    if (!isSendedLogs && mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(1212, 5 * 1000);
                    }
                    isSendedLogs = true;
                    logNumberNow = 0;
                }

            }
        };
        closeAndroid10Dialog();

    }
    /**
     * Runs once per activity. It fetches the config on the main looper and, whatever the result,
     * ends by messaging checkUidAndTokenHandler. With the proxy on and a non-empty op domain, it
     * first repeats attribution against that domain: start then getStart for channels other than
     * Android, getStart alone for Android. Each send checks the handler for null because onDestroy
     * clears it.
     */
    private void lanchActivity(GLSurfaceView finalGlView) {
        if (lanchActivity) {
            return;
        }
        lanchActivity = true;
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpUtil.getConfig(true, new CommonCallback<ConfigBean>() {
                    @Override
                    public void callback(ConfigBean bean) {
                        // bean is null when the config fetch yields nothing, and then the flow
                        // goes straight to the uid check.
                        if (ListDomainSort.getSortUtil().getIsOpenProxy() && (bean != null) && (bean.getOp_domain() != null) && (!TextUtils.isEmpty(bean.getOp_domain()) )) {
                            if (!AppConfig.DefaultChannelStr.equals("Android")) {
                                String code = AppConfig.getInstance().getPhoneDeviceId();
                                RenvaRio.start(MyApplicationAssistant.sInstance, code, AppConfig.DefaultChannelStr, bean.getOp_domain(), new AppInstallListener() {
                                    @Override
                                    public void onSuccess(String channelCode, String params) {
                                        if (mMainHandler == null) {
                                            mMainHandler = new Handler(Looper.getMainLooper());
                                        }
                                        mMainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                RenvaRio.getStart(MyApplicationAssistant.sInstance, finalGlView, AppConfig.getInstance().getPhoneDeviceId(), bean.getOp_domain(), new AppInstallListener() {
                                                    @Override
                                                    public void onSuccess(String channelCode, String params) {
                                                        if (checkUidAndTokenHandler != null) {
                                                            checkUidAndTokenHandler.sendEmptyMessage(0);
                                                        }

                                                    }

                                                    @Override
                                                    public void onFail(String errMsg) {
                                                        super.onFail(errMsg);
                                                        if (checkUidAndTokenHandler != null) {
                                                            checkUidAndTokenHandler.sendEmptyMessage(0);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(String errMsg) {
                                        super.onFail(errMsg);
                                        if (mMainHandler == null) {
                                            mMainHandler = new Handler(Looper.getMainLooper());
                                        }
                                        mMainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                RenvaRio.getStart(MyApplicationAssistant.sInstance, finalGlView, AppConfig.getInstance().getPhoneDeviceId(), bean.getOp_domain(), new AppInstallListener() {
                                                    @Override
                                                    public void onSuccess(String channelCode, String params) {
                                                        if (checkUidAndTokenHandler != null) {
                                                            checkUidAndTokenHandler.sendEmptyMessage(0);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFail(String errMsg) {
                                                        super.onFail(errMsg);
                                                        if (checkUidAndTokenHandler != null) {
                                                            checkUidAndTokenHandler.sendEmptyMessage(0);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            } else {
                                RenvaRio.getStart(MyApplicationAssistant.sInstance, finalGlView, AppConfig.getInstance().getPhoneDeviceId(), bean.getOp_domain(), new AppInstallListener() {
                                    @Override
                                    public void onSuccess(String channelCode, String params) {
                                        if (checkUidAndTokenHandler != null) {
                                            checkUidAndTokenHandler.sendEmptyMessage(0);
                                        }
                                    }

                                    @Override
                                    public void onFail(String errMsg) {
                                        super.onFail(errMsg);
                                        if (checkUidAndTokenHandler != null) {
                                            checkUidAndTokenHandler.sendEmptyMessage(0);
                                        }
                                    }
                                });
                            }
                        }
                        else {
                            if (checkUidAndTokenHandler != null) {
                                checkUidAndTokenHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the bytes of text in the named charset, or null for null or empty text or for an
     * unsupported charset name.
     */
    public static byte[] encode(String text, String charsetName) {
        byte[] bytes = null;
        if (text == null || text.length() == 0) {
            return bytes;
        }
        try {
            bytes = text.getBytes(charsetName);
            new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Last progress value sent, which keeps the bar from going backwards.
     */
    private int lastProgress = 0;

    /**
     * Queues a progress step on mHandler, using the text as status (or none when it is empty) and
     * tag as the target page: 0 for none, 1 for the ad page, 2 for login. Progress is raised to
     * the last value sent; after 24, for example, a call with 10 sends 24. Once onDestroy has
     * cleared mHandler, the step is only logged.
     */
    private void sendMsg(int progress, String text, int tag) {
        if(progress < lastProgress) {
            progress = lastProgress;
        }
        if (mHandler != null) {
            if (ListDomainSort.getSortUtil().callLogList != null) {
                ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_5002");
            }
            lastProgress = progress;
            Message msg = mHandler.obtainMessage();
            if (msg == null) {
                msg = new Message();
            }
            msg.what = 100;
            if (!TextUtils.isEmpty(text)) {
                msg.obj = text;
            }
            else {
                msg.obj = "none";
            }
            if (progress < lastProgress) {
                msg.arg1 = lastProgress;
            } else {
                msg.arg1 = progress;
            }
            msg.arg2 = tag;
            mHandler.sendMessage(msg);
        }
        else {
            if (ListDomainSort.getSortUtil().callLogList != null) {
                ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_5001");
            }

        }
    }

    /**
     * Runs checkUidAndToken on the main thread for any message, because overriding dispatchMessage
     * ignores the message content. onDestroy sets it to null, so every sender checks it first.
     */
    Handler checkUidAndTokenHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            checkUidAndToken();
        }
    };
    private boolean isCheckUIToken =false;
    /**
     * Runs once. It restores the saved host, then branches on the stored uid. A uid that is
     * non-empty, not 0 and longer than 4 characters counts as logged in and goes to
     * getBaseUserInfo; for example, 12345 passes and 1234 does not. Otherwise it starts the guest
     * login once, on whichever comes first: trace success, trace failure or an 8-second timeout.
     */
    private void checkUidAndToken() {
        if (isCheckUIToken) {
           return;
        }
        isCheckUIToken =true;
        String host = SpDeviceUtil.getInstance().getStringValue("cur_host");
        if (!TextUtils.isEmpty(host)) {
            AppConfig.setHost(host);
        }
        String uid = AppConfig.getInstance().getUid();
        if(!TextUtils.isEmpty(uid) && !uid.equals("0") && uid.length() > 4) {
            GrowingIO.getInstance().track("login_6");
            if (ListDomainSort.getSortUtil().callLogList != null) {
                ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_1");
            }
            getBaseUserInfo();
            String codeUID = TraceSPUtils.INSTANCE.getTraceUID(mContext);
            if (codeUID != null && !codeUID.isEmpty()) {
                // For logged-in users the trace result is not used; the call only reports the
                // install.
                RenvaRio.getStartInstallTrace(new AppInstallListener() {
                    @Override
                    public void onSuccess(String channelCode, String params) {
                    }
                    @Override
                    public void onFail(String errMsg) {
                    }
                });
            }

        } else {
            // Page 2 at progress 24 stays below the exit threshold of 25, so the bar advances
            // without leaving yet.
            sendMsg(24, "",2);
            if (ListDomainSort.getSortUtil().callLogList != null) {
                ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_25");
            }

            RenvaRio.getStartInstallTrace(new AppInstallListener() {
                @Override
                public void onSuccess(String channelCode, String params) {
                    if (!TextUtils.isEmpty(channelCode)) {
                        SpDeviceUtil.getInstance().setStringValue("new_user_channel", channelCode) ;
                    }
                    if (!TextUtils.isEmpty(params)) {
                        SpDeviceUtil.getInstance().setStringValue("new_user_paramDic", params) ;
                    }
                    String userTraceCodeStr = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                    if (!TextUtils.isEmpty(userTraceCodeStr)) {
                        SpDeviceUtil.getInstance().setStringValue("new_user_param_Code", userTraceCodeStr) ;
                    }
                    if (ListDomainSort.getSortUtil().callLogList != null) {
                        ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_2_1");
                    }
                    if (!isCallbackOp) {
                        loginMethod();
                    }
                    isCallbackOp = true;

                }

                @Override
                public void onFail(String errMsg) {
                    String userTraceCodeStr = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                    if (!TextUtils.isEmpty(userTraceCodeStr)) {
                        SpDeviceUtil.getInstance().setStringValue("new_user_param_Code", userTraceCodeStr) ;
                    }
                    if (ListDomainSort.getSortUtil().callLogList != null) {
                        ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_2_2");
                    }
                    if (!isCallbackOp) {
                        loginMethod();
                    }
                    isCallbackOp = true;
                }
            });
            // Ensures the guest login starts within 8 seconds even if the trace SDK never answers;
            // isCallbackOp prevents a second start.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isCallbackOp) {
                        if (ListDomainSort.getSortUtil().callLogList != null) {
                            ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_66");
                        }
                        loginMethod();
                    }
                    isCallbackOp = true;
                }
            }, 8000);
            GrowingIO.getInstance().track("login_6");
        }
    }

    /**
     * Static, so it outlives a single instance, and onCreate resets it; whichever of the three
     * trace paths finishes first sets it.
     */
    static boolean isCallbackOp = false;
    /**
     * Set when a page is chosen, so later progress steps and replays from onResume cannot open a
     * second page.
     */
    private boolean isStarted = false;

    /**
     * Private overload, separate from Activity.startActivity(Intent). It records the page and the
     * highest progress, and leaves only when the page is current, the page is nonzero and progress
     * is at least 25: page 1 opens the ad page, page 2 the login page. A current nonzero page
     * below 25 only logs _5010. Page 0, or a covered page, rearms an 8-second fallback to the
     * login page, unless a page was already chosen.
     */
    private void startActivity(int page ,int progress) {
        tagPage = page;
        if (progressValue < progress) {
            progressValue = progress;
        }
        if (isCurrentPage & page != 0) {
            if (progress >= 25) {
                if (ListDomainSort.getSortUtil().getIsOpenProxy() |  AppConfig.getHost().contains(ListDomainSort.getSortUtil().proxyDomainStr())){
                    if (logAliyun != null) {

                        logAliyun.putContent("是否开启了代理", "开启了代理" );
                    }
                }
                else {
                    if (logAliyun != null) {

                        logAliyun.putContent("是否开启了代理", "默认线路:" + AppConfig.getHost());
                    }
                }
                // The go flag is set before the isStarted check, so onResume can replay this call,
                // and isStarted then blocks a second page.
                MyApplicationAssistant.getInstance().setGo(true);
                if (isStarted) {
                    return;
                }
                timeDelaySecond = 0;
                mHandler.removeMessages(1000000);
                Log.e("---__---", "3");
                isStarted = true;
                if (tagPage == 1) {
                    //广告
                    startAdActivity();
                } else if ((tagPage == 2 ))  {
                    Log.e("---__---", "4");
                    if (ListDomainSort.getSortUtil().callLogList != null) {
                        ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_5000001");
                    }
                    LoginActivity.forward();
                    finish();
                }
            } else {
                if (ListDomainSort.getSortUtil().callLogList != null) {
                    ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_5010");
                }
            }
        } else {
            if (ListDomainSort.getSortUtil().callLogList != null) {
                ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_5011" + isCurrentPage + "tag" + page);
            }
            if (!isStarted) {
                if (mHandler  != null) {
                    timeDelaySecond = System.currentTimeMillis();
                    mHandler.removeMessages(1000000);
                    mHandler.sendEmptyMessageDelayed(1000000, 8000);
                    Log.e("---__---", "1");
                }
            }
            else {
                timeDelaySecond = 0;
                mHandler.removeMessages(1000000);
                Log.e("---__---", "2");
            }
        }
    }

    /**
     * Guest login path for users without a usable uid. It keeps the bar at 24 on the login page,
     * then requests a guest login. A true result with a stored uid longer than 4 characters
     * continues to getBaseUserInfo; otherwise progress 26 on page 2 leaves for the login page.
     */
    private void loginMethod() {
        GrowingIO.getInstance().track("login_7");
        sendMsg(24, "",2);
        if (ListDomainSort.getSortUtil().callLogList != null) {
            ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_888");
        }
        HttpUtil.guestlogin(LauncherActivity.this, false, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                String uidLogin = AppConfig.getInstance().getUid();
                GrowingIO.getInstance().track("login_8");
                if (result && uidLogin != null && uidLogin.length() > 4) {
                    if (ListDomainSort.getSortUtil().callLogList != null) {
                        ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_80");
                    }

                    getBaseUserInfo();
                }
                else {
                    if (ListDomainSort.getSortUtil().callLogList != null) {
                        ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_0");
                    }

                    sendMsg(26, "" , 2);
                }
            }
        });
    }

    /**
     * Fetches the user's base info. Any response sends the exit progress of 26, with page 1 (ad
     * page) when a bean arrives and page 2 (login page) when it is null.
     */
    private void getBaseUserInfo() {
        if (ListDomainSort.getSortUtil().callLogList != null) {
            ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_01");
        }
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                if (ListDomainSort.getSortUtil().callLogList != null) {
                    ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_012");

                }
                if (bean == null) {
                    sendMsg(26, "" , 2);
                    return;
                }
                sendMsg(26,"",1);
            }
        });
    }



    /**
     * Opens the ad activity and finishes this one; it is reached only from startActivity after
     * isStarted has been set.
     */
    private void startAdActivity() {
        if (ListDomainSort.getSortUtil().callLogList != null) {
            ListDomainSort.getSortUtil().callLogList.callbackLogsStr(WordUtil.getString(R.string.launchAppP_islauching)  + "_500000");

        }
        GrowingIO.getInstance().track("login_8");//开始跳转

        startActivity(new Intent(this, LaunchAdActivity.class));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Clears both handlers and sets them to null, so late network and SDK callbacks that check for
     * null stop posting. It also detaches the host-sorting listener, cancels the tagged HTTP
     * requests and unregisters the network receiver if it was registered.
     */
    @Override
    protected void onDestroy() {
        checkUidAndTokenHandler.removeCallbacksAndMessages(null);
        checkUidAndTokenHandler = null;
        ListDomainSort.getSortUtil().remove();
        HttpUtil.cancel("ifToken");
        HttpUtil.cancel("getBaseInfo");
        HttpUtil.cancel("getConfig");
        HttpUtil.cancel("webapi");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
        }
    }

    public void closeAndroid10Dialog() {
    }


    /**
     * On Lollipop and later, makes the status bar transparent, extends the layout under it and
     * requests light status bar icons.
     */
    private void setStatusBar() {
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.view.Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            Window.addFlags(window, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * When the go flag is already set, replays startActivity with the stored page and progress.
     * After that, the clipboard is parsed again with the same three-pipe format as in starApp, but
     * each new-user key is written only when its own value is non-empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("---__---", "onResume" + "tagPage" + tagPage );
        if (MyApplicationAssistant.getInstance().isGo()) {
            startActivity(tagPage, progressValue);
        }

        //界面绘制后读取剪切板数据
        View tempView = getWindow().getDecorView();
        tempView.post(new Runnable() {
            @Override
            public void run() {
                String pasteInfo = CommonUtil.getPasteInfo(mContext);
                if (!TextUtils.isEmpty(pasteInfo) && pasteInfo.startsWith("|||")) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(pasteInfo.substring(3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        String codeChannel = jsonObject.getString("channel");
                        String codeParams = jsonObject.getString("params");
                        SpDeviceUtil.getInstance().setStringValue("paste_channel_info", codeChannel) ;
                        SpDeviceUtil.getInstance().setStringValue("paste_params_info", codeParams) ;
                        SpDeviceUtil.getInstance().setStringValue("paste_info", pasteInfo) ;
                        if (!TextUtils.isEmpty(codeChannel)) {
                            SpDeviceUtil.getInstance().setStringValue("new_user_channel", codeChannel) ;
                        }
                        if (!TextUtils.isEmpty(codeParams)) {
                            SpDeviceUtil.getInstance().setStringValue("new_user_paramDic", codeParams) ;
                        }
                    }
                }
            }
        });

    }


    /**
     * Registered only after three offline seconds. When a connectivity broadcast reports an
     * available active network, the activity finishes and restarts with its original intent,
     * running the whole launch again.
     */
    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                Intent restartIntent = getIntent();
                finish();
                startActivity(restartIntent);
            }
        }
    }

    /**
     * 客服点击跳转
     */
    private void kefuAction() {
        // Marks the page as covered so progress steps wait, then opens the support URL from
        // config, or the default one. {uid} is replaced with the first 8 characters of the device
        // id when it is longer than 8, otherwise with nothing; for example, abcdef123456 gives
        // abcdef12. {name} is replaced with a fixed guest label. With a blacklist id set on API 31
        // or later, the URL opens through a system chooser; otherwise it opens in the in-app web
        // view.
        isCurrentPage = false;
        String  url = AppConfig.getInstance().getChatServerUrl() ;
        if (TextUtils.isEmpty(url)) {
            url = AppConfig.Kefu;
        }
        url = url.replace("{uid}", (AppConfig.getInstance().getPhoneDeviceId() != null && AppConfig.getInstance().getPhoneDeviceId().length() > 8)? (AppConfig.getInstance().getPhoneDeviceId().substring(0, 8)):"") ;     url = url.replace("{name}", "未登录用户android")  ;
        if (!TextUtils.isEmpty(AppConfig.applicationIdBlack) && Build.VERSION.SDK_INT >= 31) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mContext.startActivity(android.content.Intent.createChooser(intent, ""));
        } else {
            WebViewActivity.forward(mContext, url); //调用客服
        }
    }

    /**
     * Request 101 with RESULT_OK marks the page as current again and replays the stored page and
     * progress, so a step deferred while the page was covered can now leave.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            isCurrentPage = true;
            startActivity(tagPage, progressValue);
        }
    }
    /**
     * Returns null for a null or empty URL. Otherwise it opens the URL and reads the status code,
     * leaves the loop as soon as a request completes with any status, and returns the URL. A
     * request that throws sets the URL to null and counts the attempt, so the method then returns
     * null.
     */
    public synchronized String isConnect(String url) {
        if (url == null || url.length() <= 0) return null;
        HttpURLConnection con;
        int counts = 0;
        // 只在请求异常时重试，最多5次
        while (counts < 5) {
            try {
                con = (HttpURLConnection) new URL(url).openConnection();
                int state = con.getResponseCode();
                System.out.println(counts + "= " + state);
                if (state == 200) {
                    break;
                }
            } catch (Exception e) {
                url = null;
                counts++;
                continue;
            }
            break;
        }
        return url;
    }
    /**
     * Initialises the YunCeng SDK with the current deviceID and returns the SDK's code; 0 is
     * logged as success and any other value as failure.
     */
    public  int yuncengsdk() {
        int ret = YunCeng.initEx("YOUR_YUNCENG_APPKEY", deviceID);
        if (ret == 0) {
            Log.d("yuncengsdk","sdk init success");
        } else {
            Log.e("yuncengsdk","sdk init failed, ret " + ret);
        }

        return ret;

    }
}
