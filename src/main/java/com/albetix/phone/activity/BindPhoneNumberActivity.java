/*
 * Lets the user bind a phone number to the account. The number field is spaced into groups as the
 * user types and its length is capped by country. A verification code is requested for the number
 * together with the picker's dialling code, and the number and code are then sent to bind the
 * account. main() wires the views, the locale-based picker defaults and the text watchers.
 * getCode() starts a request with a 60-second timeout on mHandlerDelay, and mGetCodeCallback
 * either starts the per-second countdown on mHandler or resets the button through
 * getCodeTimeOut(). isclickGetCode blocks a second request while one is pending and is cleared on
 * success, error or timeout.
 */
package com.albetix.phone.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hbb20.CountryCodePicker;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.WordUtil;

import java.util.Locale;

public class BindPhoneNumberActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Countdown length in seconds before the code button can be used again; mCount restarts from
     * this value.
     */
    private static final int TOTAL = 60;
    private EditText mEditPhone;
    private EditText mEditPwd;
    private TextView mBtnCode;
    private TextView mBtnLogin;
    /**
     * True from a code request until its callback or its timeout runs; getCode refuses new
     * requests while it is set, and the timeout runnable only acts if it is still set.
     */
    private boolean isclickGetCode = false;
    /**
     * Seconds left in the resend countdown, decremented by mHandler once per second.
     */
    private int mCount = TOTAL;
    private Handler mHandler;
    /**
     * Runs the 60-second code-request timeout; getCode replaces it on each call and the bind
     * callbacks set it to null.
     */
    private Handler mHandlerDelay = new Handler(Looper.getMainLooper());
    private CountryCodePicker et_country;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_number;
    }

    @Override
    protected void main() {
        mEditPhone = findViewById(R.id.tv_phone);
        mEditPwd = findViewById(R.id.tv_code_verify);
        mBtnCode = findViewById(R.id.tv_send_verify);
        mBtnLogin = findViewById(R.id.tv_verify);
        mBtnLogin.setOnClickListener(view -> bindPhone());
        mBtnCode.setOnClickListener(view -> getCode());
        et_country = findViewById(R.id.ccp);
        et_country.setArrowColor(Color.BLACK);
        et_country.setContentColor(Color.BLACK);
        // 获取当前系统的国家地区
        Locale locale = Locale.getDefault();
        String country = locale.getCountry(); // 这将返回默认的二字母国家代码

        // The configured locale picks the picker's language and, when the default locale has no
        // country, a fallback country code.
        Configuration config = getResources().getConfiguration();
        // Locale.toString() gives forms such as "zh_TW" or "en", so each branch matches only that
        // exact string; for example "en_US" does not equal "en" and falls to the last branch,
        // which also picks English and US.
        String systemLang = config.locale.toString();
        if (systemLang.equals(Locale.TAIWAN.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.CHINESE_TRADITIONAL);
            if (country.length() < 1) {
                country = Locale.TAIWAN.getISO3Country();
            }

        } else if (systemLang.equals(Locale.CHINA.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.CHINESE_SIMPLIFIED);
            if (country.length() < 1) {
                country = "CN";

            }

        } else if (systemLang.equals(Locale.ENGLISH.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
            if (country.length() < 1) {
                country = "US";
            }

        } else if (systemLang.equals(Locale.JAPANESE.toString()) | systemLang.equals(Locale.JAPAN.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.JAPANESE);
            if (country.length() < 1) {
                country = "JP";
            }
        } else {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
            if (country.length() < 1) {
                country = "US";
            }
        }

        if (country != null && country.length() > 0) {

            et_country.setDefaultCountryUsingNameCode(country);
        } else {
            et_country.setDefaultCountryUsingNameCode(Locale.ENGLISH.getCountry());
        }
        // Moves the picker's selection to the default country set just above.
        et_country.resetToDefaultCountry();
        // Initial cap on the field length, formatting spaces included: 13 for CN (an 11-digit
        // number plus two spaces), 20 otherwise. The watcher recomputes the cap before every edit.
        int lengths = 20;
        if (country.equals("CN")) {
            lengths = 13;
        }
        mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengths)});
        // 创建一个新的TextWatcher
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Recomputed from the picker's dialling code rather than the locale country, so
                // switching the picker to 86 applies the 13-character cap on the next edit.
                int length = 20;
                String regionCode = et_country.getSelectedCountryCode();
                if (regionCode.equals("86")) {
                    length = 13;
                }
                mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mEditPhone.getText().toString();
                String pwd = mEditPwd.getText().toString();
                // The bind button looks active only when both fields are non-empty; this runs
                // before the early return so that clearing the field also deactivates it.
                mBtnLogin.setSelected(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd));
                if (s == null || s.length() == 0) return;

                // Rebuilds the text as groups of 3, 4 and the rest. Typed spaces are dropped
                // except at indexes 3 and 8, and a space is inserted before the 4th and 9th kept
                // characters; for example "13812345678" becomes "138 1234 5678".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }

                // Rewrites only when formatting changed the text. The setText below re-enters this
                // watcher, and on that second pass the text is already formatted, which ends the
                // recursion.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor goes after the edited character. If a formatting space now sits
                    // at start, it steps past the space on insert (before == 0) or back over it on
                    // delete. It never goes past the end (a dropped trailing space).
                    int index = start + 1;
                    // Example: typing a 4th digit after "138" gives start 3 and before 0; sb is
                    // "138 1" with a space at index 3, so index becomes 5, just after the new
                    // digit.
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        // With no space at start, a one-character deletion puts the cursor back at
                        // start.
                        if (before == 1) {
                            index--;
                        }
                    }
                    mEditPhone.setText(sb.toString());
                    mEditPhone.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // 创建一个新的TextWatcher
        TextWatcher textWatcherCode = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mEditPhone.getText().toString();
                String pwd = mEditPwd.getText().toString();
                // Same button rule as the phone watcher, so editing either field updates the
                // button.
                mBtnLogin.setSelected(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        };
        // 为EditText添加TextWatcher
        mEditPhone.addTextChangedListener(textWatcher);
        mEditPwd.addTextChangedListener(textWatcherCode);
        // Created in main() on the UI thread. Each message counts down one second: while mCount
        // stays above 0 it shows the seconds left and schedules the next message one second later.
        // At 0 it restores the send label, resets mCount and re-enables the button. Starting from
        // 60, the first message shows "59s".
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
    }

    /**
     * Validates both fields, strips the formatting spaces and sends the number and code. On code 0
     * it marks the stored config as bound, stores the number as the user's login and closes the
     * screen; otherwise it shows the server message.
     */
    public void bindPhone() {
        String phone = mEditPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            mEditPhone.setError(WordUtil.getString(R.string.loginActivity_login_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        // The watcher's spaces are removed before the number is sent or stored, so "138 1234 5678"
        // becomes "13812345678".
        String finalPhoneNum = phone.replaceAll(" ", "");
        String pwd = mEditPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            mEditPwd.setError(WordUtil.getString(R.string.loginActivity_login_input_pwd));
            mEditPwd.requestFocus();
            return;
        }
        HttpUtil.bindphonenumber(finalPhoneNum, pwd, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mHandlerDelay = null;
                if (code == 0) {
                    AppConfig.getInstance().setIsBindMobile(true);
                    AppConfig.getInstance().getUserBean().setUser_login(finalPhoneNum);
                    ToastUtils.show(msg);
                    BindPhoneNumberActivity.this.finish();
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                LmiotDialog.hidden();
                mHandlerDelay = null;

                ToastUtils.show(WordUtil.getString(R.string.load_failure_2));
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = mEditPhone.getText().toString().trim();
        // Only one code request may be pending at a time; mGetCodeCallback or the timeout clears
        // the flag.
        if (isclickGetCode) {
            ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendingcodewarning));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            mEditPhone.setError(WordUtil.getString(R.string.loginActivity_reg_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        // Set before the request goes out so that quick repeated taps are rejected.
        isclickGetCode = true;
        // An earlier request's timeout must not fire on this one.
        if (mHandlerDelay != null) mHandlerDelay.removeCallbacksAndMessages(null);
        mHandlerDelay = new Handler(Looper.getMainLooper());
        // If no callback has cleared the flag within 60 seconds, the request is abandoned: the
        // button is reset via getCodeTimeOut, the dialog is hidden and a retry message is shown.
        mHandlerDelay.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isclickGetCode) {
                    HttpUtil.cancel("getRegisterCode");
                    getCodeTimeOut();
                    LmiotDialog.hidden();
                    ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendingcodetimeoutretry));
                }
            }
        }, 1000 * 60);
        // Only digits go in the number; the picker's dialling code, such as "86", is sent as a
        // separate argument.
        phone = phone.replaceAll(" ", "");
        // Moves focus to the code field so the user can type the code next.
        mEditPwd.requestFocus();
        LmiotDialog.show(this, WordUtil.getString(R.string.loginActivity_sendingcode));

        HttpUtil.getRegisterCode(phone, et_country.getSelectedCountryCode(), mGetCodeCallback);
    }

    /**
     * Handles the code request result. Code 0 disables the button and sends the first countdown
     * message; any other code resets the button via getCodeTimeOut and shows the server message.
     * Either way the pending flag is cleared, so the 60-second timeout then does nothing.
     */
    private HttpCallback mGetCodeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            LmiotDialog.hidden();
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
            // Shows the HTTP status and the exception text when a response exists, and a generic
            // retry text otherwise.
            String errorMessage = null;
            if (response != null) {
                Throwable throwable = response.getException();
                if (throwable instanceof Throwable) {
                    if (throwable != null)
                        errorMessage = throwable.getMessage();
                }
                ToastUtils.show("code:" + response.code() + "msg:" + errorMessage + "");
            } else {
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_senderrorretry));
            }

        }
    };

    /**
     * Puts the button back in a usable "resend" state and sets mCount back to TOTAL so the next
     * countdown starts from 60.
     */
    private void getCodeTimeOut() {
        isclickGetCode = false;
        mCount = TOTAL;
        if (mBtnCode != null) {
            mBtnCode.setText(R.string.loginActivity_resend);
            mBtnCode.setEnabled(true);
        }

    }

    @Override
    public void onClick(View v) {
        canClick();
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("updateFields");
        super.onDestroy();
    }
}
