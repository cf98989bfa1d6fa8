/*
 * Builds the game tab of the main screen: an ad banner carousel, a system notice line, a menu list
 * of game platforms tied to a pager of game pages, and a title bar whose right button opens a chat
 * URL. init finds the views, wires the listeners and then calls initData, which reads the
 * position-4 ads and the system messages from AppConfig. loadData requests the platform list into
 * mCallback, which builds both adapters from one list and keeps menu selection and pager page in
 * step. When no ads were cached, loadData also requests base info and rebuilds the banner and
 * notice. Banner taps are resolved through mBannerUrls, whose indices follow the banner images.
 */
package com.albetix.phone.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.adapter.GameMenuAdapter;
import com.albetix.phone.adapter.GamePagerAdapter;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.MainAppBarLayoutListener;
import com.albetix.phone.loader.GlideImageLoader;
import com.albetix.phone.utils.BannerImageLoader;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MainGameViewHolder extends AbsMainViewHolder implements View.OnClickListener, ChatWindowView.ChatWindowEventsListener, OnBannerListener {

    private ViewPager mVp;
    private LayoutInflater mInflater;
    private RecyclerView recyclerViewMenu;
    private GameMenuAdapter gameMenuAdapter;
    Banner bannerView;
    TextView systemMsgView;
    /**
     * Ads for position 4, read from AppConfig; when this is null or empty, loadData asks the
     * server for base info again.
     */
    private List<AdBean> bannerList;
    /**
     * Click targets kept in the same order as the banner images, so entry i belongs to ad i.
     */
    ArrayList<String> mBannerUrls;

    public MainGameViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_game;
    }

    @Override
    public void init() {
        bannerView = (Banner) findViewById(R.id.banner);
        systemMsgView = (TextView) findViewById(R.id.systemMsg);
        recyclerViewMenu = (RecyclerView) findViewById(R.id.recyclerViewMenu);
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(mContext));
        findViewById(R.id.tv_chargerecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current language server is appended to the record page URL before it is
                // opened in X5WebViewActivity.
                String url = HtmlConfig.CASH_RECORD + AppConfig.currentLanguageServer;
                X5WebViewActivity.forward(mContext, url, true);
            }
        });

        mVp = (ViewPager) findViewById(R.id.viewpager);
        mInflater = LayoutInflater.from(mContext);
        CommonTitleBar titleBar=((CommonTitleBar) findViewById(R.id.titlebar));
        // Only the right button acts; the {uid} and {name} placeholders in the chat URL are filled
        // in, and each one stays literal when its value is null, e.g. "…?u={uid}" with uid "42"
        // becomes "…?u=42".
        titleBar.setListener((view, action, title) -> {
            if (action==CommonTitleBar.ACTION_RIGHT_BUTTON){
                String chatServerUrl = AppConfig.getInstance().getChatServerUrl();
                if (chatServerUrl != null) {
                    if (AppConfig.getInstance().getUid() != null) {
                        chatServerUrl = chatServerUrl.replace("{uid}", AppConfig.getInstance().getUid());
                    }
                    if (AppConfig.getInstance().getUserBean() != null && AppConfig.getInstance().getUserBean().getUserNiceName() != null) {
                        chatServerUrl = chatServerUrl.replace("{name}", AppConfig.getInstance().getUserBean().getUserNiceName());
                    }
                    if (!chatServerUrl.equals("")) {
                        // When applicationIdBlack is set and the device runs Android 12 (API 31)
                        // or later, the URL goes to a system chooser as ACTION_VIEW; otherwise it
                        // opens in the in-app WebViewActivity.
                        if(!TextUtils.isEmpty(AppConfig.applicationIdBlack)&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(chatServerUrl));
                            mContext.startActivity(Intent.createChooser(intent, ""));
                        } else {
                            WebViewActivity.forward(mContext, chatServerUrl);
                        }
                    }
                }
            }
        });
        // initData uses the banner and notice views looked up above, so it must run last.
        initData();
    }

    private void initData() {
        // A fresh read each time, so a rerun after getBaseInfo picks up the ads that the request
        // refreshed.
        bannerList = AppConfig.getInstance().getAdListByPos(4);
        mBannerUrls = new ArrayList<>();
        initBanner();
        initNotice();
    }

    private void initBanner(){
        ArrayList<String> urls = new ArrayList<>();
        // Image list and target list are filled in the same loop so the position passed to
        // OnBannerClick indexes the right URL.
        mBannerUrls.clear();
        for (AdBean adBean : bannerList) {
            urls.add(adBean.getImage());
            mBannerUrls.add(adBean.getUrl());
        }
        // With no images the banner is hidden, but it is still configured and started below.
        bannerView.setVisibility(urls.isEmpty()?View.GONE:View.VISIBLE);
        // Circle indicator centred, auto-play every 5000 ms, and taps routed to OnBannerClick on
        // this holder.
        bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setImageLoader(new GlideImageLoader())
                .setImages(urls)
                .setBannerAnimation(Transformer.Default)
                .isAutoPlay(true)
                .setDelayTime(5000)
                .setIndicatorGravity(BannerConfig.CENTER)
                .setOnBannerListener(this)
                .setImageLoader(new BannerImageLoader()).start();
    }

    private void initNotice(){
        List<String> sysMsgList = AppConfig.getInstance().getGameSystemMsg();
        // No messages hides the notice view entirely.
        if (sysMsgList == null || sysMsgList.size() == 0) {
            systemMsgView.setVisibility(View.GONE);
        } else {
            // Each message is prefixed with a newline, so ["A","B"] becomes "\nA\nB" and the text
            // starts with a line break.
            StringBuilder html = new StringBuilder();
            for (String s : sysMsgList) {
                html.append("\n");
                html.append(s);
            }

            systemMsgView.setVisibility(View.VISIBLE);
            systemMsgView.setText(html.toString());
            systemMsgView.setOnClickListener(null);
            // A tap shows the full joined text in TipDialog2, whose button just dismisses the
            // dialog.
            systemMsgView.setOnClickListener(view -> new TipDialog2(mContext, WordUtil.getString(R.string.publictool_notice), html.toString()).setTipOnClickListener(Dialog::dismiss).show());
            systemMsgView.setFocusable(true);
        }
    }

    @Override
    public void loadData() {
        // The platform list always reloads; its result arrives in mCallback.
        HttpUtil.getGamePlats(mCallback);
        // Base info is re-fetched only when there are no ads; its callback reruns initData so both
        // banner and notice are rebuilt.
        if ((bannerList == null)|(bannerList != null && bannerList.size() == 0)) {
            HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                @Override
                public void callback(UserBean bean) {
                    initData();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Ignores a null list; otherwise the menu adapter and pager adapter share one list so menu
     * index equals page index, and each listener drives the other. Every call adds one more page
     * change listener to mVp.
     */
    private CommonCallback<List<JSONObject>> mCallback = new CommonCallback<List<JSONObject>>() {
        @Override
        public void callback(List<JSONObject> bean) {
            if (bean != null){
                gameMenuAdapter = new GameMenuAdapter(mContext, mInflater, bean);
                gameMenuAdapter.setActionListener(new GameMenuAdapter.ActionListener() {
                    @Override
                    public void onItemChecked(int position) {
                        mVp.setCurrentItem(position);
                    }
                });
                recyclerViewMenu.setAdapter(gameMenuAdapter);
                GamePagerAdapter adapter = new GamePagerAdapter(mContext, bean, mInflater);
                mVp.setAdapter(adapter);
                mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        gameMenuAdapter.setCheckPosition(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    };

    @Override
    public void onNewMessage(NewMessageModel newMessageModel, boolean isWindowVisible) {
        // Toast only when the chat window is not on screen.
        if (!isWindowVisible)
            ToastUtils.show(WordUtil.getString(R.string.YouhaveNewMsgs));
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // Casts the context to MainActivity so the picker result returns to that activity.
        if (mContext != null) {
            ((MainActivity) mContext).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public boolean handleUri(Uri uri) {
        // Returns false for every URI.
        return false;
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {

    }

    /**
     * Empty URLs are ignored; a URL containing "http" opens in a WebFragment dialog with language
     * support disabled, a URL containing the custom scheme string opens YYKJActivity, and any
     * other URL does nothing.
     */
    @Override
    public void OnBannerClick(int position) {
        if (mBannerUrls != null){
            String url = mBannerUrls.get(position);
            if (!url.equals("")){
                if (url.contains("http")) {
                    WebFragment fragment = new WebFragment();
                    Bundle args = new Bundle();
                    args.putString("web_url", url);
                    args.putBoolean("web_LanguageSupportDisable", true);
                    fragment.setArguments(args);
                    if (mContext != null) {
                        fragment.show(((MainActivity) mContext).getSupportFragmentManager(), "WebFragment");
                    }

                }else if (url.contains("fuckactivity://")){
                    YYKJActivity.forward(mContext);
                }
            }
        }
    }

    @Override
    public void setAppBarLayoutListener(MainAppBarLayoutListener listener) {
    }
}
