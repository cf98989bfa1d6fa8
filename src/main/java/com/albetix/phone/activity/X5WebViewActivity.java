package com.albetix.phone.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.GenericWebViewClient;
import com.albetix.phone.utils.AndroidBug5497Workaround;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.utils.WordUtil;

public class X5WebViewActivity extends AbsActivity {

    private WebView mX5WebView;
    private TextView mTitle;


    public static void forward(Context context, String url,boolean isSign) {
        if(isSign) {
            url = url + "&uid=" + AppConfig.getInstance().getUid() + "&token=" + AppConfig.getInstance().getToken();
        }
        if (url!=null&&!url.contains("&l=")) {
            url = url+"&l="+AppConfig.currentLanguageServer;
        }
        Intent intent = new Intent(context,X5WebViewActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    /**
     * Builds the URL the same way as the other overload but starts for a result, so the caller
     * gets RESULT_OK with the launch intent once the page is closed; context must be an Activity
     * for the cast to work.
     */
    public static void forward(Context context, String url, boolean isSign, int requestCode) {
        if(isSign) {
            url = url + "&uid=" + AppConfig.getInstance().getUid() + "&token=" + AppConfig.getInstance().getToken();
        }
          if (!url.contains("&l=")) {
            url = url + "&l=" + AppConfig.currentLanguageServer;
        }
        Intent intent = new Intent(context,X5WebViewActivity.class);
        intent.putExtra("url",url);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x5_view;
    }

    @Override
    protected void main() {
        String url = getIntent().getStringExtra("url");
        LinearLayout mainLayout = findViewById(R.id.mainLayout);
        mX5WebView = findViewById(R.id.x5WebView);
        mX5WebView.setWebViewClient(new GenericWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("copy://")) {
                    CommonUtil.copy(mContext, url.substring(7));
                    ToastUtils.show(WordUtil.getString(R.string.orderNumberCopy));
                    return true;
                }
                return false;
            }
        });
        mTitle = findViewById(R.id.title);
        // Same behaviour as onBackPressed, so the header button and the system back key act alike.
        findViewById(R.id.btnBack).setOnClickListener(v -> {
            if (mX5WebView.canGoBack()) {
                mX5WebView.goBack();
            } else {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        // Moves the content below the status bar with a top margin of its height; the cast
        // requires mainLayout's parent to be a FrameLayout.
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        mainLayout.setLayoutParams(params);


        WebSettings webSetting = mX5WebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadWithOverviewMode(true);
        mX5WebView.setWebChromeClient(new WebChromeClients());
        // Loaded only after the client, settings and chrome client are set, so the first page
        // already gets title updates and copy handling.
        mX5WebView.loadUrl(url);

        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Feeds page titles into the header and turns page upload requests into the image picker. The
     * three openFileChooser overloads store the single-URI callback, while onShowFileChooser
     * stores the URI-array one and returns true, which leaves the activity responsible for
     * answering that callback.
     */
    public class WebChromeClients extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title != null) {
                mTitle.setText(title);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback uploadMsgs, java.lang.String acceptType) {
            uploadMessage = uploadMsgs;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = uploadMsg;
            openImageChooserActivity();
            return true;
        }

    }


    /**
     * Request code shared by openImageChooserActivity and onActivityResult so the picker's result
     * can be told apart from others.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Pending single-URI upload callback; it is cleared after use so a later result is not
     * delivered to it a second time.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private void openImageChooserActivity() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing to answer when no upload is pending, e.g. a repeated result after a callback
            // was already cleared.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or a missing intent yields null, which the single-URI callback
            // receives as "no file".
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback is checked first; only one of the two is expected to be set per
            // request.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Answers the array callback with the picked URIs or null on cancel or missing data. With
     * ClipData each item's URI is copied in order, and when the intent also has a data string that
     * single URI becomes the result instead. The callback is always invoked and then cleared.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        if (clipData != null) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if (item != null) {
                                results[i] = item.getUri();
                            }
                        }
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    public void onBackPressed() {
        if (mX5WebView.canGoBack()) {
            mX5WebView.goBack();
        } else {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }


}
