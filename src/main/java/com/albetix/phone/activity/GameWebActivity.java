/*
 * Runs a game inside a WebView and offers an in-game menu to leave, recharge or exchange coins.
 * enterGame asks the server for a game URL, starts this activity through forward and stores the
 * player's balance on the chosen platform in a static field. main later shows that balance in a
 * tip dialog. mLoading and mPlatMoney are static, so every instance and call shares them. The
 * WebView's state is saved and restored with the activity, so a recreated screen neither reloads
 * the page nor repeats the balance tip.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.AlipuaEror.Window;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.custom.AttachButton;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class GameWebActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout mMainLayout;
    private WebView mWebView;

    private AttachButton mBtnExit;


    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, GameWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);


    }
    /**
     * Set while an enterGame request is in flight. The response, main and a repeated call each
     * clear it.
     */
    public static boolean mLoading;
    private static float mPlatMoney;

    public static void enterGame(Context context, String roomType, String token) {
        // A call made while loading only shows a busy toast and clears the flag, so the next call
        // starts a new request.
        if (mLoading) {
            ToastUtils.show(WordUtil.getString(R.string.GameToolClass_EnterGame));
            mLoading = false;
            return;
        }

        mLoading = true;
        HttpUtil.enterGame(roomType, token,  SpUtil.getInstance().getBooleanValue("autoExchange"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String message, String[] info) {
                mLoading = false;
                // Besides code 0, the response must carry at least one info entry before info[0]
                // is read.
                if (code == 0 && info.length > 0) {
                    try {
                        JSONObject json = JSON.parseObject(info[0]);
                        String url = json.getString("url");
                        // The game screen is started before the platform balance is looked up.
                        forward(context, url);
                        // Takes the coin of the entry whose plat equals roomType. With no match,
                        // mPlatMoney keeps its value from an earlier call.
                        for (Object plat : json.getJSONArray("platArray")) {
                            JSONObject platInfo = (JSONObject) plat;
                            if (platInfo.getString("plat").equals(roomType)) {
                                mPlatMoney = platInfo.getFloatValue("coin");
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure, such as a missing url or platArray, shows the error
                        // toast and passes the message to L.e.
                        ToastUtils.show(WordUtil.getString(R.string.GameToolClass_EnterGameError));
                        L.e(e.getMessage());
                    }
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_web;
    }

    @Override
    protected void main() {
        Window.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mWebView = findViewById(R.id.gameWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("phonelive://pay")) {
                    ChargeActivity.forward(mContext);
                    return true;
                }
                return false;
            }
        });

        mMainLayout = findViewById(R.id.mainLayout);
        mBtnExit = findViewById(R.id.floatingActionButton);
        mBtnExit.setOnClickListener(this);

        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // The cast assumes mainLayout sits in a FrameLayout. A top margin equal to the status bar
        // height keeps the content below the status bar.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMainLayout.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        mMainLayout.setLayoutParams(params);


        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);  // true let JavaScript  open new window
        webSetting.setAppCacheEnabled(true);

        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDomStorageEnabled(true);
        //设置定位的sdk
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        //如果属性true，javascript就可以打开新的窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        String linkUrl = getIntent().getStringExtra("url");
        // Only a fresh start loads the URL and shows the balance tip. On recreation,
        // onRestoreInstanceState supplies the page instead.
        if (mSavedInstanceState == null) {
            mWebView.loadUrl(linkUrl);
            // mPlatMoney holds the value stored by the latest enterGame response.
            DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.GameToolClass_gameName_balance, mPlatMoney));
            mLoading = false;
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.floatingActionButton) {
            // A new PromptDialog is built on each tap. The cancel button is passed a null
            // listener.
            mPromptDialog = new PromptDialog(this);
            PromptButton cancel = new PromptButton(WordUtil.getString(R.string.publictool_cancel), null);
            cancel.setTextColor(Color.parseColor("#0076ff"));
            mPromptDialog.showAlertSheet("", true,
                    cancel,
                    new PromptButton(WordUtil.getString(R.string.backToLiveRoom), backHome),
                    new PromptButton(WordUtil.getString(R.string.Bet_Charge_Title), forwardCharge),
                    new PromptButton(WordUtil.getString(R.string.SwitchInMoney), forwardExchange));

        }
    }

    private PromptDialog mPromptDialog;
    /**
     * Leaving the game asks for confirmation before anything else happens.
     */
    private PromptButtonListener backHome = button -> {
        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.leveGameBackToLiveRoom), new DialogUitl.SimpleCallback() {

            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // When auto-exchange is on, a request to recall all coins is sent, and the screen
                // closes without waiting for its result.
                if (SpUtil.getInstance().getBooleanValue("autoExchange")) {
                    HttpUtil.backAllCoin(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String message, String[] info) {
                            if (code == 0) {
                                ToastUtils.show(WordUtil.getString(R.string.gameMoneySwitchBack));
                            } else {
                                ToastUtils.show(WordUtil.getString(R.string.gameMoneySwitchBackError));

                            }
                        }
                    });
                }

                GameWebActivity.this.onBackPressed();
            }
        });
    };
    private PromptButtonListener forwardCharge = new PromptButtonListener() {

        @Override
        public void onClick(PromptButton button) {
            ChargeActivity.forward(mContext);
        }
    };
    private PromptButtonListener forwardExchange = new PromptButtonListener() {

        @Override
        public void onClick(PromptButton button) {
            // Opens the exchange screen on top of this one, leaving the game page in place beneath
            // it.
            Intent intent = new Intent(mContext, GameCapitalExchangeActivity.class);
            mContext.startActivity(intent);
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();

    }


    @Override
    protected void onDestroy() {
        // The null check covers destruction before main assigned the WebView. The WebView is
        // destroyed before the superclass teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();

    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's history into the bundle so onRestoreInstanceState can bring it back;
        // this pairs with the mSavedInstanceState check in main.
        mWebView.saveState(outState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Neither orientation branch takes any action, so the method only passes the change to the
        // superclass.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                //横屏
                break;
            case Configuration.ORIENTATION_PORTRAIT:

                //竖屏
                break;
        }

    }
}
