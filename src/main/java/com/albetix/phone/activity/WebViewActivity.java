/*
 * Loads the "url" extra in a WebView with JavaScript and DOM storage enabled, showing the page
 * title in the header. Back steps through the web history before closing, and forward3 routes one
 * special link scheme to YYKJActivity instead.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.http.GenericWebViewClient;

/**
 * 应用内网页：客服链接、广告和任务链接
 */
public class WebViewActivity extends AbsActivity {

    private WebView mWebView;

    /**
     * 从 Activity 打开时等待结果（请求码 101），启动页的客服返回后继续启动
     */
    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // From an Activity the page opens for a result with request code 101; from any other
        // context it opens as a plain start.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 101);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 广告、任务链接：与 banner 一样，"fuckactivity://" 打开一元夺宝，其余在网页中打开
     */
    public static void forward3(Context context, String url) {
        // A null url skips the check and goes straight to forward.
        if (url != null && url.contains("fuckactivity://")) {
            YYKJActivity.forward(context);
        } else {
            forward(context, url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void main() {
        setResult(RESULT_OK); // 关闭时返回 OK
        TextView title = findViewById(R.id.title);
        mWebView = findViewById(R.id.webView);
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new GenericWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                // A null title keeps the previous header text.
                if (text != null) {
                    title.setText(text);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first; only at the first page does it close the
        // activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroys the WebView to release its resources along with the activity.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
