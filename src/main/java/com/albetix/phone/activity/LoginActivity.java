/*
 * Runs the phone-number login screen: the user picks a dialing country, types a number, asks for a
 * verification code and logs in, or enters as a guest, after which config and user info are loaded
 * and the main screen opens. Setup in main() wires the views, spaces the number as it is typed,
 * picks a default country from the device locale, and lets the user switch network lines through
 * the shared domain-sorting helper. The code request sets a pending flag and arms a 60-second
 * watchdog on mHandlerDelay, and mHandler then runs the one-second resend countdown. A login sets
 * its own pending flag and waits up to 5 seconds for the install-trace library when no channel
 * value is stored yet. A successful reply stores the id and token, waits for both the config and
 * base-info replies, then forwards and finishes. With the debug flag set, request errors and
 * line-sort logs are appended to the version label, which can be copied to the clipboard.
 */
package com.albetix.phone.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.growingio.android.sdk.collection.GrowingIO;
import com.hbb20.CountryCodePicker;
import com.renvario.statisticslib.RenvaRio;
import com.renvario.statisticslib.interfaces.AppInstallListener;
import com.renvario.statisticslib.utils.TraceSPUtils;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.event.RegSuccessEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.WordUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with the event bus in main() and unregisters in onDestroy, so the two calls must stay
 * paired for onRegSuccessEvent to be delivered.
 */
public class LoginActivity extends AbsActivity {

    private ConstraintLayout mContentView;
    private EditText mEditPhone;
    private EditText mEditPwd;
    private View mBtnLogin;
    private TextView mBtnCode;
    private TextView versionTextV;
    /**
     * Fixed at true here, so the clipboard copy, the line-sort log and the errors appended by
     * showErrorLog are always active.
     */
    private boolean isDebugVersion = true;
    /**
     * Set from the login reply's isreg flag; a value of 1 marks the first login after
     * registration.
     */
    private boolean mFirstLogin;
    /**
     * Set from the login reply's isagent flag and passed on to MainActivity; guest login passes
     * whatever value this field already holds.
     */
    private boolean mShowInvite;
    /**
     * Length of the resend countdown in seconds; mCount starts here and is set back here when the
     * countdown ends or a code request fails.
     */
    private static final int TOTAL = 60;
    /**
     * True from the moment login() passes validation until a reply, an error or a watchdog clears
     * it; while it is true, further login taps only warn.
     */
    private boolean islogining = false;
    /**
     * True while a code request is in flight; cleared by the reply, an error or the 60 s watchdog.
     */
    private boolean isclickGetCode = false;
    private int mCount = TOTAL;
    private TextView mLoginText;
    /**
     * Drives the resend countdown with one empty message per second, started by a successful code
     * request.
     */
    private Handler mHandler;
    /**
     * Holds the latest watchdog or 5 s login timer. The reference is replaced rather than reused,
     * so runnables already posted on an older instance still run on the main looper.
     */
    private Handler mHandlerDelay = new Handler(Looper.getMainLooper());
    private CountryCodePicker et_country;
    private TextView contactKefu, contactKefu1;
    private RadioButton mradioButton;
    private TextView tv_standby;
    private TextView guestLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        // Runs before any view is looked up or any text is set below.
        AppConfig.getInstance().switchLanguage(this);
        GrowingIO.getInstance().track("login_9");
        guestLogin = findViewById(R.id.tv_login_guest);
        mContentView = (ConstraintLayout) findViewById(R.id.login_content);
        mEditPhone = (EditText) findViewById(R.id.et_phone);
        mEditPwd = (EditText) findViewById(R.id.et_verify_code);
        mLoginText = (TextView) findViewById(R.id.tv_login_txt);
        tv_standby = findViewById(R.id.tv_standby);
        mradioButton = findViewById(R.id.radioButton7);
        // The button keeps its own selected state and mirrors it into checked. Selected forces the
        // proxy (standby) line, unselected returns to the default line, and a progress dialog
        // stays up until the re-sort of the domain list calls back.
        mradioButton.setOnClickListener(v -> {
            mradioButton.setSelected(!mradioButton.isSelected());
            mradioButton.setChecked(mradioButton.isSelected());
            if (v.isSelected()) {
                ListDomainSort.getSortUtil().isForceProxy = true;
                LmiotDialog.show(this, WordUtil.getString(R.string.loginActivity_switchstandbyline));
            } else {
                ListDomainSort.getSortUtil().isForceProxy = false;
                LmiotDialog.show(this, WordUtil.getString(R.string.loginActivity_switchdefaltline));
            }
            ListDomainSort.getSortUtil().startSort(false, new ListDomainSort.CallHostsDomain() {
                @Override
                public void callHostList(List<String> hostList) {
                    ToastUtils.show(WordUtil.getString(R.string.loginActivity_switchLinesuccess));
                    LmiotDialog.hidden();
                }
            });
        });
        // 76 of 255 leaves the background about 30% opaque.
        mContentView.getBackground().setAlpha(76);
        // The tag holds the standby-line state as a Boolean; it starts false and is flipped only
        // by checkState once a sort finishes.
        tv_standby.setTag(false);
        tv_standby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = (boolean) v.getTag();
                if (checked) {
                    ListDomainSort.getSortUtil().isForceProxy = false;
                    LmiotDialog.show(mContext, WordUtil.getString(R.string.loginActivity_switchdefaltline));
                } else {
                    ListDomainSort.getSortUtil().isForceProxy = true;
                    LmiotDialog.show(mContext, WordUtil.getString(R.string.loginActivity_switchstandbyline));
                }
                ListDomainSort.getSortUtil().startSort(false, new ListDomainSort.CallHostsDomain() {
                    @Override
                    public void callHostList(List<String> hostList) {
                        // A posted Runnable does not reach handleMessage, so this does not disturb
                        // the countdown that mHandler also runs.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(WordUtil.getString(R.string.loginActivity_switchLinesuccess));
                                LmiotDialog.hidden();
                                // The stored state flips only after the sort finishes, so a second
                                // tap before then still reads the old tag and requests the same
                                // line again.
                                checkState(!checked);
                            }
                        });
                    }
                });

            }
        });
        mBtnLogin = findViewById(R.id.iv_login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardTip();
            }
        });

        //游客登陆
        guestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestloginAction();
            }
        });

        mBtnCode = (TextView) findViewById(R.id.tv_send_verify);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        mClear = (ImageView) findViewById(R.id.iv_clear);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditPhone.setText("");
            }
        });
        mClear.setVisibility(View.GONE);
        versionTextV = findViewById(R.id.versionTextV);
        versionTextV.setMovementMethod(ScrollingMovementMethod.getInstance());

        et_country = findViewById(R.id.ccp);
        et_country.setArrowColor(Color.WHITE);
        et_country.setContentColor(Color.WHITE);
        // The device region is used when present; each branch below fills it in only when the
        // locale has no region, with a value that matches the picker's display language.
        String country = Locale.getDefault().getCountry();
        final Configuration conf = getResources().getConfiguration();
        if (conf.locale.toString().equals(Locale.TAIWAN.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.CHINESE_TRADITIONAL);
            if (country.length() < 1)
                country = Locale.TAIWAN.getISO3Country();
        } else {
            if (conf.locale.toString().equals(Locale.CHINA.toString())) {
                et_country.changeDefaultLanguage(CountryCodePicker.Language.CHINESE_SIMPLIFIED);
                if (country.length() < 1)
                    country = "CN";
            } else {
                if (conf.locale.toString().equals(Locale.ENGLISH.toString())) {
                    et_country.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
                    if (country.length() < 1)
                        country = "US";
                } else {
                    // Either Japanese locale selects Japanese; the single | evaluates both sides,
                    // which gives the same result as || here.
                    if (conf.locale.toString().equals(Locale.JAPANESE.toString()) | conf.locale.toString().equals(Locale.JAPAN.toString())) {
                        et_country.changeDefaultLanguage(CountryCodePicker.Language.JAPANESE);
                        if (country.length() < 1)
                            country = "JP";
                    } else {
                        // Any other locale shows the picker in English and, when no region is set,
                        // defaults to the US.
                        et_country.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
                        if (country.length() < 1)
                            country = "US";
                    }
                }
            }
        }
        if (country != null && country.length() > 0) {
            et_country.setDefaultCountryUsingNameCode(country); //set default country by code - "IN"
        } else {
            et_country.setDefaultCountryUsingNameCode(Locale.ENGLISH.getCountry()); //set default country by code - "IN"
        }
        // Applies the default chosen above so the picker shows it at once.
        et_country.resetToDefaultCountry(); //this will launch default country in CPP

        // CN allows 13 characters, an 11-digit number plus the two spaces the phone watcher
        // inserts; any other region allows 20. beforeTextChanged re-applies this rule from the
        // picker's dialing code on every edit.
        int filterNumber = country.equals("CN")?13:20;

        mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(filterNumber)});

        contactKefu = findViewById(R.id.tv_login_kefu);
        contactKefu1 = findViewById(R.id.tv_login_kefu1);
        contactKefu.setOnClickListener(v -> kefuAction());
        contactKefu1.setOnClickListener(v -> kefuAction());
        // Builds the label from the version title, version name and short version string; the
        // debug log below appends to this same text.
        String versionStrMain = WordUtil.getString(R.string.launchAppP_versionTitle)+"V："+ VersionUtil.getVersion()+"（"+ VersionUtil.getShortVersionStr()+"）";
        versionTextV.setText(versionStrMain);
        if (isDebugVersion) {
            versionTextV.setOnClickListener(v -> {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("测试日志", versionTextV.getText().toString());
                cm.setPrimaryClip(clipData);
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_logsCopySuccess));
            });
            // The sorter reports its log text here. Each report is appended to the current label
            // text with a timestamp in the Asia/Shanghai zone, and the label ignores taps until
            // the update 200 ms later sets the new text.
            ListDomainSort.getSortUtil().callLogList = new ListDomainSort.CallbackLogs() {
                @Override
                public void callbackLogsStr(String logsString) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss|SSS");
                    sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                    String dateStr = sdf.format(new Date(System.currentTimeMillis()));
                    final String versionStr = versionTextV.getText() + logsString + "  time:" + dateStr;;

                    if (versionTextV != null) {
                        versionTextV.setClickable(false);
                        versionTextV.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (versionTextV != null) {
                                    versionTextV.setText(versionStr);
                                    versionTextV.setClickable(true);
                                }
                            }
                        }, 200);
                    }
                }
            };
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reads the selected dialing code on each edit, so changing the country changes
                // the cap from the next keystroke on: 86 gives 13, anything else 20.
                int filterNumber = et_country.getSelectedCountryCode().equals("86")?13:20;

                mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(filterNumber)});
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mEditPhone.getText().toString();
                String pwd = mEditPwd.getText().toString();
                // The login button shows as selected only when both fields hold text; the code
                // field's watcher runs the same check so either field can complete the pair.
                mBtnLogin.setSelected(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd));
                if (!TextUtils.isEmpty(phone)) {
                    mClear.setVisibility(View.VISIBLE);
                } else {
                    mClear.setVisibility(View.GONE);
                }
                if (s == null || s.length() == 0) return;
                // Rebuilds the text so spaces sit only at indexes 3 and 8. Pasting 13812345678
                // gives "138 1" once four digits are in, then "138 1234 5", and finally "138 1234
                // 5678", 13 characters. Spaces elsewhere are dropped; a space already at index 3
                // or 8 is kept and no second one is added.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if (sb.length() == 4 || sb.length() == 9) {
                            char c = sb.charAt(sb.length() - 1);
                            if (c != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                if (!sb.toString().equals(s.toString())) {
                    // Puts the cursor back after the rewrite. If the edit landed on an inserted
                    // space, typing moves the cursor past the space and deleting moves it before
                    // it. Deleting a single digit moves it back one. It never goes past the end
                    // (a dropped trailing space).
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    // setText runs this watcher again; that pass finds the text already formatted,
                    // so the equality check above stops any further rewrite.
                    mEditPhone.setText(sb.toString());
                    mEditPhone.setSelection(Math.min(index, sb.length()));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Only keeps the login button state in step; the code field gets no formatting or length
        // rule.
        TextWatcher textWatcherCode = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mEditPhone.getText().toString();
                String pwd = mEditPwd.getText().toString();
                mBtnLogin.setSelected(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEditPhone.addTextChangedListener(textWatcher);
        mEditPwd.addTextChangedListener(textWatcherCode);


        //注册事件
        EventBus.getDefault().register(LoginActivity.this);

        // The first message comes straight after a successful code request, so the label reads
        // 59s, then 58s a second later, and so on. When mCount reaches 0, the label returns to the
        // send text, mCount goes back to 60 and the button is enabled again.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    mBtnCode.setText(mCount + "s");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mBtnCode.setText(R.string.loginActivity_sendmsgcode);
                    mCount = TOTAL;
                    if (mBtnCode != null) {
                        mBtnCode.setEnabled(true);
                    }
                }
            }
        };

        // Requests the install trace only while no channel has been stored. On success, the
        // channel, parameter map and trace code are each stored when they are not empty; on
        // failure, only the trace code is stored.
        if (TextUtils.isEmpty(SpDeviceUtil.getInstance().getStringValue("new_user_channel"))) {
            RenvaRio.getStartInstallTrace(new AppInstallListener() {
                @Override
                public void onSuccess(String backParameterStr, String backParameterDic) {
                    //同步到 Preference 中
                    if (!TextUtils.isEmpty(backParameterStr))
                        SpDeviceUtil.getInstance().setStringValue("new_user_channel", backParameterStr);
                    String userTraceCodeStr = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                    if (!TextUtils.isEmpty(userTraceCodeStr)) {
                        SpDeviceUtil.getInstance().setStringValue("new_user_param_Code", userTraceCodeStr);
                    }
                    if (!TextUtils.isEmpty(backParameterDic))
                        SpDeviceUtil.getInstance().setStringValue("new_user_paramDic", backParameterDic);
                }

                @Override
                public void onFail(String error) {
                    super.onFail(error);
                    String userTraceCodeStr = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                    if (!TextUtils.isEmpty(userTraceCodeStr)) {
                        SpDeviceUtil.getInstance().setStringValue("new_user_param_Code", userTraceCodeStr);
                    }
                }
            });
        }
    }

    /**
     * Shows the selected or default circle icon on the right of the standby label and stores the
     * same state in its tag, which the click handler reads next time.
     */
    private void checkState(boolean isChecked) {
        Drawable drawable = null;
        if (isChecked) {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_circle_selected);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_circle_default);
        }
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv_standby.setCompoundDrawables(null, null, drawable, null);
        tv_standby.setTag(isChecked);
    }

    /**
     * Hides the dialog when the token reset fails or when the guest login replies. On a successful
     * reply it loads config and user info and opens the main screen, but this screen is not
     * finished on this path.
     */
    private void guestloginAction() {
        LmiotDialog.show(this, WordUtil.getString(R.string.loginActivity_login_ing));
        LauncherActivity.resetTokenDevice(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean resetDone) {
                if(resetDone){
                    // The guest login goes out only after the device token reset reports success.
                    HttpUtil.guestlogin(LoginActivity.this, true,new CommonCallback<Boolean>() {
                        @Override
                        public void callback(Boolean success) {
                            LmiotDialog.hidden();
                            if (success) {
                                loadConfigAndBaseInfo(new CommonCallback<Boolean>() {
                                    @Override
                                    public void callback(Boolean loaded) {
                                        MainActivity.forward(mContext, mShowInvite);
                                    }
                                });
                            }
                        }
                    });
                }else {
                    LmiotDialog.hidden();
                }
            }
        });
    }

    /**
     * Counts replies for loadConfigAndBaseInfo; each call resets it to zero.
     */
    int answeredRequests = 0;

    /**
     * Fires both requests at once and calls back with true when the second reply arrives, in
     * either order. For example, config answering first brings the count to 1, and base info then
     * brings it to 2 and triggers the callback. Replies are counted whatever their content.
     */
    private void loadConfigAndBaseInfo(CommonCallback<Boolean> checkCallBack) {

        answeredRequests = 0;
        HttpUtil.getConfig(true, new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                answeredRequests += 1;
                if (answeredRequests >= 2) {
                    if(checkCallBack != null){
                        checkCallBack.callback(true);
                    }
                }
            }
        });
        //获取用户信息
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                answeredRequests += 1;
                if (answeredRequests >= 2) {
                    if(checkCallBack != null){
                        checkCallBack.callback(true);
                    }
                }
            }
        });
    }

    private void kefuAction() {
        String webRootUrl = AppConfig.getInstance().getChatServerUrl();
        if (TextUtils.isEmpty(webRootUrl)) {
            webRootUrl = AppConfig.Kefu;
        }

        // {uid} gets the first 8 characters of the device id only when the id is longer than 8; an
        // id of exactly 8 characters or a null id gives an empty string. {name} gets a fixed label
        // for users who are not logged in.
        String newKefuUrl = webRootUrl.replace("{uid}", AppConfig.getInstance().getPhoneDeviceId() != null && AppConfig.getInstance().getPhoneDeviceId().length() > 8 ? AppConfig.getInstance().getPhoneDeviceId().substring(0, 8) : "");
        newKefuUrl = newKefuUrl.replace("{name}", "未登录用户android");
        // With the flag value set and Android 12 (API 31) or later, the URL opens through a system
        // chooser for ACTION_VIEW; otherwise it opens in the in-app WebView.
        if (!TextUtils.isEmpty(AppConfig.applicationIdBlack) && Build.VERSION.SDK_INT >= 31) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(newKefuUrl);
            intent.setData(content_url);
            startActivity(Intent.createChooser(intent, ""));
        } else {
            WebViewActivity.forward(mContext, newKefuUrl);
        }
    }

    private ImageView mClear;

    /**
     * Starts from the application context, which needs NEW_TASK; CLEAR_TASK also removes every
     * activity already in that task, so the login screen is left alone.
     */
    public static void forward() {
        Intent intent = new Intent(MyApplicationAssistant.sInstance, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplicationAssistant.sInstance.startActivity(intent);
    }

    /**
     * Shared callback for every code request. Both branches and onError clear the pending flag, so
     * a new request can be made after any reply.
     */
    private HttpCallback mGetCodeCallback = new HttpCallback() {

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            LmiotDialog.hidden();
            // Code 0 means the code was sent: the button is disabled and the countdown starts
            // right away. Any other code resets the button to resend and shows the server's
            // message.
            if (code == 0) {
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendsuccess));
                if (mBtnCode != null) {
                    mBtnCode.setEnabled(false);
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            } else {
                if (mEditPhone != null) {
                    mEditPhone.clearFocus();
                }
                if (mEditPwd != null) {
                    mEditPwd.clearFocus();
                }
                getCodeTimeOut();
                ToastUtils.show(msg);
            }
            isclickGetCode = false;

        }

        @Override
        public void onError(Response<JsonBean> response) {
            LmiotDialog.hidden();
            super.onError(response);
            isclickGetCode = false;
            getCodeTimeOut();
            // With a response, the toast shows the HTTP code and the exception message, which may
            // be null; without a response, it shows a generic retry text.
            if (response != null) {
                Throwable exception = response.getException();
                String exceStr = null;
                if(exception instanceof Throwable){
                    if(null != exception){
                        exceStr = exception.getMessage();
                    }
                }
                ToastUtils.show("code:" + response.code() + "msg:" + exceStr);
            } else {
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_senderrorretry));
            }
            showErrorLog(response);
        }
    };

    /**
     * Sends the code request for the typed number with the picker's dialing code, behind the
     * pending flag and a 60 s watchdog that cancels the request tagged getRegisterCode if no reply
     * has come.
     */
    private void getCode() {
        String phone = mEditPhone.getText().toString().trim();
        if (isclickGetCode) {
            ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendingcodewarning));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            mEditPhone.setError(WordUtil.getString(R.string.loginActivity_reg_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        // Only a typed phone sets the flag. It stays set until the reply, an error, or the 60 s
        // watchdog clears it. While it is set, further taps only show a warning.
        isclickGetCode = true;
        // An earlier request's watchdog must not fire on this one (a pending login's timers stay).
        if (mHandlerDelay != null && !islogining) mHandlerDelay.removeCallbacksAndMessages(null);
        // A fresh handler each time; the one replaced here keeps any runnables that were not
        // removed above, such as a pending login's timers.
        mHandlerDelay = new Handler(Looper.getMainLooper());
        mHandlerDelay.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Acts only while the request is still pending, so a request that has already
                // replied makes this a no-op.
                if (isclickGetCode) {
                    showErrorLog(null);
                    HttpUtil.cancel("getRegisterCode");
                    getCodeTimeOut();
                    LmiotDialog.hidden();
                    ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendingcodetimeoutretry));
                }
            }
        }, 60 * 1000);
        // Removes the spaces the phone watcher inserted before the number is sent.
        phone = phone.replaceAll(" ", "");
        // Moves focus to the code field while the request goes out.
        mEditPwd.requestFocus();
        LmiotDialog.show(this, WordUtil.getString(R.string.loginActivity_sendingcode));
        HttpUtil.getRegisterCode(phone, et_country.getSelectedCountryCode(), mGetCodeCallback);
    }

    /**
     * Clears the pending flag and resets the count and the button to resend; it does not remove
     * countdown messages that are already queued.
     */
    private void getCodeTimeOut() {
        isclickGetCode = false;
        mCount = TOTAL;
        if (mBtnCode != null) {
            mBtnCode.setText(R.string.loginActivity_resend);
            mBtnCode.setEnabled(true);
        }
    }

    /**
     * Appends to whatever the label already shows, so repeated errors pile up under the version
     * text. A null response is recorded as a timeout.
     */
    private void showErrorLog(Response<JsonBean> response) {
        if (isDebugVersion) {
            String versionStrMain = versionTextV.getText() + "\ndomainName:";
            if (response != null) {
                Throwable exception = response.getException();
                String exceStr = null;
                if(exception instanceof Throwable){
                    if(null != exception){
                        exceStr = exception.getMessage();
                    }
                }
                versionStrMain = versionStrMain + "\nerrorCode:" + response.code() + "\nerrorMsg:" + exceStr;
            } else {
                versionStrMain = versionStrMain + "\ntimeout";
            }
            versionTextV.setText(versionStrMain);
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Checks the phone first, then the code field, and stops at the first empty one, with
        // focus and an error on that field.
        if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            mEditPhone.setError(WordUtil.getString(R.string.loginActivity_login_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mEditPwd.getText().toString().trim())) {
            mEditPwd.setError(WordUtil.getString(R.string.loginActivity_login_input_pwd));
            mEditPwd.requestFocus();
            return;
        }
        // A tap while a login is pending only warns and schedules another 60 s check, which
        // cancels the request tagged setLoginInfo and clears the flag if the login is still
        // pending then. Each extra tap adds one more such check.
        if (islogining) {
            ToastUtils.show(WordUtil.getString(R.string.loginActivity_login_warning));
            mHandlerDelay = null;
            mHandlerDelay = new Handler(Looper.getMainLooper());
            mHandlerDelay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (islogining) {
                        HttpUtil.cancel("setLoginInfo");
                        LmiotDialog.hidden();
                        islogining = false;
                        showErrorLog(null);
                    }
                }
            }, 60 * 1000);
            return;
        }
        // The install trace is only waited for while no channel value is stored yet. Once a value
        // is stored, the login goes out right away. Either way the pending state is set first.
        islogining = true;
        LmiotDialog.show(this, WordUtil.getString(R.string.loginActivity_login_ing));
        if (!TextUtils.isEmpty(SpDeviceUtil.getInstance().getStringValue("new_user_channel"))) {
            loginAction();
        } else {
            // Whichever comes first, trace success or the 5 s timer below, sends the login; the
            // other sees the flag and returns. If the trace replies after 2 s, the login goes at 2
            // s and the timer does nothing at 5 s. If the trace fails, the login goes at 5 s.
            isLoginBegain = false;
            RenvaRio.getStartInstallTrace(new AppInstallListener() {
                @Override
                public void onSuccess(String backParameterStr, String backParameterDic) {
                    //同步到 Preference 中
                    if (!TextUtils.isEmpty(backParameterStr))
                        SpDeviceUtil.getInstance().setStringValue("new_user_channel", backParameterStr);
                    if (!TextUtils.isEmpty(backParameterDic))
                        SpDeviceUtil.getInstance().setStringValue("new_user_paramDic", backParameterDic);
                    String userTraceCodeStr = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                    if (!TextUtils.isEmpty(userTraceCodeStr)) {
                        SpDeviceUtil.getInstance().setStringValue("new_user_param_Code", userTraceCodeStr);
                    }
                    if (isLoginBegain) return;
                    isLoginBegain = true;
                    loginAction();
                }

                @Override
                public void onFail(String error) {
                    super.onFail(error);
                    String userTraceCodeStr = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                    if (!TextUtils.isEmpty(userTraceCodeStr)) {
                        SpDeviceUtil.getInstance().setStringValue("new_user_param_Code", userTraceCodeStr);
                    }
                }
            });
            // Covers a trace that fails or never answers, since onFail does not start the login.
            mHandlerDelay = new Handler(Looper.getMainLooper());
            mHandlerDelay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoginBegain) return;
                    isLoginBegain = true;
                    loginAction();
                }
            }, 5 * 1000);
        }

    }

    /**
     * Static, so one value is shared by every instance of this activity; login() sets it to false
     * before the race.
     */
    static boolean isLoginBegain = false;

    /**
     * Sends the number without the display spaces and the trimmed code. Success hands the reply to
     * onLoginSuccess, which clears the pending flag itself; an error clears it here, hides the
     * dialog and logs the response.
     */
    void loginAction() {
        HttpUtil.login(this, mEditPhone.getText().toString().trim().replaceAll(" ", ""), mEditPwd.getText().toString().trim(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                onLoginSuccess(code, msg, info);
                mHandlerDelay = null;
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                LmiotDialog.hidden();
                mHandlerDelay = null;
                islogining = false;
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_login_error));
                showErrorLog(response);
            }
        });
    }

    /**
     * 隐私协议
     */
    private void forwardTip() {
        X5WebViewActivity.forward(mContext, HtmlConfig.LOGIN_PRIVCAY + AppConfig.currentLanguageServer,true);
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(int code, String msg, String[] info) {
        try {
            // Only code 0 with at least one info entry counts as a login; the first entry is
            // parsed as a JSON object.
            if (code == 0 && info.length > 0) {
                JSONObject obj = JSON.parseObject(info[0]);
                String uid = obj.getString("id");
                String token = obj.getString("token");
                Boolean dfk = obj.getBoolean("dfk");
                Boolean dsm = obj.getBoolean("dsm");
                mFirstLogin = obj.getIntValue("isreg") == 1;
                mShowInvite = obj.getIntValue("isagent") == 1;
                //保存用户id和token
                AppConfig.getInstance().setLoginInfo(uid, token, true);

                //注册后第一次登录
                if (mFirstLogin) {
                    //打开统计
                    SpDeviceUtil.getInstance().setStringValue("new_user_register", "1");
                    // The second argument is true only when both dsm and dfk are false. For
                    // example, dsm false and dfk true gives false.
                    HttpUtil.reportOP(uid, (dsm | dfk) ? false : true);
                }
                // Forwarding waits for both the config and base-info replies; the pending flag is
                // cleared only then.
                loadConfigAndBaseInfo(new CommonCallback<Boolean>() {
                    @Override
                    public void callback(Boolean loaded) {
                        islogining = false;
                        if (mContext != null) {
                            MainActivity.forward(mContext, mShowInvite);
                            // Finishing here removes the login screen from the back stack once the
                            // main screen starts.
                            finish();
                            LmiotDialog.hidden();
                        }
                    }
                });

            } else {
                // Any other reply shows the server's message and allows a new login.
                ToastUtils.show(msg);
                islogining = false;
                LmiotDialog.hidden();
            }
        } catch (Exception e) {
            // Any exception while reading the reply is only printed.
            e.printStackTrace();
        }
    }


    /**
     * 注册
     */
    public static void umRegisterMethod() {
        TextUtils.isEmpty(SpDeviceUtil.getInstance().getStringValue("umfinishedRegister"));
    }

    /**
     * 注册成功，关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegSuccessEvent(RegSuccessEvent e) {
        // Delivered on the main thread; closes this screen when a successful registration is
        // posted on the event bus.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus, cancels requests by their tags and drops the log
        // callback. The callback holds a reference to this activity and its version label, so
        // clearing it stops the shared sorter from updating a destroyed screen.
        EventBus.getDefault().unregister(LoginActivity.this);
        HttpUtil.cancel("setLoginInfo");
        HttpUtil.cancel("getQQLoginUnionID");
        HttpUtil.cancel("loginByThird");
        HttpUtil.cancel("getBaseInfo");
        ListDomainSort.getSortUtil().callLogList = null;
        super.onDestroy();
    }
}
