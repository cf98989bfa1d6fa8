/*
 * Shows a full-screen bottom sheet holding a WebView set up from the fragment arguments, which are
 * read once in onActivityCreated. JavaScript and DOM storage are enabled, navigation goes through
 * GenericWebViewClient, and the title bar text follows each non-null page title the Chrome client
 * reports. The WebView is destroyed and its field cleared in onDestroy.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.GenericWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page in a bottom sheet. Arguments: "web_url"; "web_title_hide" hides the title bar (which
 * shows the page title and a close button); "web_LanguageSupportDisable" leaves out the
 * Accept-Language header that otherwise carries the app's language.
 */
public class WebFragment extends AbsDialogFragment {

    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_web;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            // A missing bundle is treated as empty: url becomes null and both flags false, so the
            // views are set up but nothing is loaded.
            args = new Bundle();
        }
        String url = args.getString("web_url");
        boolean titleHide = args.getBoolean("web_title_hide", false);
        boolean languageSupportDisable = args.getBoolean("web_LanguageSupportDisable", false);

        TextView title = mRootView.findViewById(R.id.title);
        mRootView.findViewById(R.id.title_bar).setVisibility(titleHide ? View.GONE : View.VISIBLE);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());

        mWebView = mRootView.findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new GenericWebViewClient());
        // The title is still set when the title bar is hidden; it just stays invisible.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                if (text != null) {
                    title.setText(text);
                }
            }
        });
        // With no URL the close button still works and the page stays blank.
        if (url == null) {
            return;
        }
        if (languageSupportDisable) {
            mWebView.loadUrl(url);
        } else {
            Map<String, String> headers = new HashMap<>();
            // Headers passed to loadUrl go only with this first request, not with later
            // navigations inside the page.
            headers.put("Accept-Language", AppConfig.currentLanguageServer);
            mWebView.loadUrl(url, headers);
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // destroy frees the WebView's native resources; the null check covers a fragment
            // destroyed before onActivityCreated assigned the field.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
