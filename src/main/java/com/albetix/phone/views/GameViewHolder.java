/*
 * Builds the game-center page: init finds the views, sets up the back and customer-service
 * buttons, and fills the ad banner and notice text once from AppConfig. loadData then requests the
 * game platform list, and mCallback builds a side menu and a ViewPager from that same list, wiring
 * each to move the other. Banner taps are resolved through mBannerUrls, which holds each ad's link
 * in the same order as the banner images. Of the chat-window events it receives, only new messages
 * and file-picker requests are acted on.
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
import android.widget.ImageView;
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
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.adapter.GameMenuAdapter;
import com.albetix.phone.adapter.GamePagerAdapter;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.MainAppBarLayoutListener;
import com.albetix.phone.loader.GlideImageLoader;
import com.albetix.phone.utils.BannerImageLoader;
import com.albetix.phone.utils.WordUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class GameViewHolder extends AbsMainViewHolder implements View.OnClickListener, ChatWindowView.ChatWindowEventsListener, OnBannerListener {

    /**
     * Set only inside mCallback, so the page-change listener there can rely on it once pages
     * exist.
     */
    private GameMenuAdapter gameMenuAdapter;
    private ViewPager mVp;
    private LayoutInflater mInflater;
    private RecyclerView recyclerViewMenu;
    private List<AdBean> bannerList;
    /**
     * Parallel to the banner images: the image at index i links to the URL at index i, which
     * OnBannerClick relies on.
     */
    ArrayList<String> mBannerUrls;
    /**
     * Runs when getGamePlats delivers; a null list leaves the menu and pager empty. Both adapters
     * take the same list, so a menu position and a page position name the same platform.
     */
    private CommonCallback<List<JSONObject>> mCallback = new CommonCallback<List<JSONObject>>() {
        @Override
        public void callback(List<JSONObject> bean) {
            if (bean != null) {
                gameMenuAdapter = new GameMenuAdapter(mContext, mInflater, bean);
                gameMenuAdapter.setActionListener(new GameMenuAdapter.ActionListener() {
                    @Override
                    public void onItemChecked(int pos) {
                        // A menu tap moves the pager to the matching page.
                        mVp.setCurrentItem(pos);
                    }
                });
                recyclerViewMenu.setAdapter(gameMenuAdapter);

                GamePagerAdapter pagerAdapter = new GamePagerAdapter(mContext, bean, mInflater);
                mVp.setAdapter(pagerAdapter);
                mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // A swipe highlights the matching menu row, so menu and pager stay in step
                        // in both directions.
                        gameMenuAdapter.setCheckPosition(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    };

    public GameViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Left empty: the page does not react to app bar changes.
     */
    @Override
    public void setAppBarLayoutListener(MainAppBarLayoutListener listener) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_game_center;
    }

    @Override
    public void init() {
        recyclerViewMenu = (RecyclerView) findViewById(R.id.recyclerViewMenu);
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(mContext));

        findViewById(R.id.tv_chargerecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language server value is appended directly to the cash-record address, with
                // no separator added here.
                String url = HtmlConfig.CASH_RECORD + AppConfig.currentLanguageServer;
                X5WebViewActivity.forward(mContext, url, true);
            }
        });

        mVp = (ViewPager) findViewById(R.id.viewpager);
        mInflater = LayoutInflater.from(mContext);

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        ImageView btnCustom = (ImageView) findViewById(R.id.btnCustom);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the hosting context is a GameCenterActivity; the null check guards only
                // against a missing context.
                if (mContext != null) {
                    ((GameCenterActivity) mContext).backCurrentPager();
                }
            }
        });
        btnCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat URL is a template whose placeholders are filled from the signed-in
                // user, e.g. "...?u={uid}&n={name}" with uid 42 and nickname Ann becomes
                // "...?u=42&n=Ann".
                String chatServerUrl = AppConfig.getInstance().getChatServerUrl();
                if (chatServerUrl != null) {
                    if (AppConfig.getInstance().getUid() != null) {
                        // A placeholder stays literal when the uid or nickname is null.
                        chatServerUrl = chatServerUrl.replace("{uid}", AppConfig.getInstance().getUid());
                    }
                    if (AppConfig.getInstance().getUserBean() != null && AppConfig.getInstance().getUserBean().getUserNiceName() != null) {
                        chatServerUrl = chatServerUrl.replace("{name}", AppConfig.getInstance().getUserBean().getUserNiceName());
                    }
                    // An empty URL after substitution opens nothing.
                    if (!chatServerUrl.equals("")) {
                        // When applicationIdBlack is set and the device runs Android 12 (API 31)
                        // or later, the link goes to an external app chooser with an empty title;
                        // otherwise it opens in the in-app WebViewActivity.
                        if (!TextUtils.isEmpty(AppConfig.applicationIdBlack) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(chatServerUrl);
                            intent.setData(content_url);
                            mContext.startActivity(Intent.createChooser(intent, ""));
                        } else {
                            WebViewActivity.forward(mContext, chatServerUrl);
                        }
                    }
                }
            }
        });
        // Banner and notice are read from AppConfig only here, so loadData does not refresh them.
        initData();
    }

    private void initData() {
        // Ads are taken from ad position 4 only.
        bannerList = AppConfig.getInstance().getAdListByPos(4);
        mBannerUrls = new ArrayList<String>();
        initBanner();
        initNotice();
    }

    private void initBanner() {
        Banner banner = (Banner) findViewById(R.id.banner);
        List<String> urls = new ArrayList<>();
        // Cleared first so a repeat call does not leave stale links that no longer match the
        // images.
        mBannerUrls.clear();
        for (AdBean bannerBean : bannerList) {
            urls.add(bannerBean.getImage());
            mBannerUrls.add(bannerBean.getUrl());
        }
        // With no ads the banner is hidden but still configured and started.
        banner.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader())
                //设置图片集合
                .setImages(urls)
                //设置banner动画效果
                .setBannerAnimation(Transformer.Default)
                //设置自动轮播
                .isAutoPlay(true)
                //设置轮播时间
                .setDelayTime(5000)
                //设置指示器位置（当banner模式中有指示器时）
                .setIndicatorGravity(BannerConfig.CENTER)
                //设置点击事件
                .setOnBannerListener(this)
                //设置图片加载器
                .setImageLoader(new BannerImageLoader())
                //banner设置方法全部调用完毕时最后调用
                .start();
    }

    private void initNotice() {
        TextView tv = (TextView) findViewById(R.id.systemMsg);
        List<String> gameSystemMsg = AppConfig.getInstance().getGameSystemMsg();
        // A null or empty message list hides the notice view.
        if (gameSystemMsg != null && gameSystemMsg.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (String noticeContent : gameSystemMsg) {
                // A newline is added before each message, so the text starts with one: ["A","B"]
                // gives "\nA\nB".
                sb.append("\n");
                sb.append(noticeContent);
            }
            tv.setText(sb.toString());
            // Tapping the notice shows the same joined text in a dialog, which dismisses itself
            // when its button is tapped.
            tv.setOnClickListener((x) -> {
                new TipDialog2(mContext, WordUtil.getString(R.string.publictool_notice), sb.toString()).setTipOnClickListener(
                        Dialog::dismiss
                ).show();
            });
            tv.setFocusable(true);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty; each clickable view gets its own listener in init.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void loadData() {
        // Asynchronous; the result arrives in mCallback, which builds the menu and pages.
        HttpUtil.getGamePlats(mCallback);
    }

    @Override
    public void onNewMessage(NewMessageModel newMessageModel, boolean isOpen) {
        // A toast appears only when the chat window is not already open.
        if (!isOpen) {
            ToastUtils.show(WordUtil.getString(R.string.YouhaveNewMsgs));
        }
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {

    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // The request is started through MainActivity, so the result returns to that activity.
        if (mContext != null) {
            ((MainActivity) mContext).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public boolean handleUri(Uri uri) {
        // Returning false leaves URI handling to the chat window itself.
        return false;
    }

    @Override
    public void OnBannerClick(int position) {
        if (mBannerUrls != null) {
            // position is the banner slot tapped, used directly as an index into the link list.
            String bannerUrl = mBannerUrls.get(position);
            if (!bannerUrl.equals("")) {
                // Any link containing "http" opens in a WebFragment dialog with language support
                // disabled. It is shown only when the host is a MainActivity or
                // GameCenterActivity; for other hosts nothing happens.
                if (bannerUrl.contains("http")) {
                    WebFragment wb = new WebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", bannerUrl);
                    bundle.putBoolean("web_LanguageSupportDisable", true);
                    wb.setArguments(bundle);
                    if (mContext != null) {
                        if (mContext instanceof MainActivity) {
                            wb.show(((MainActivity) mContext).getSupportFragmentManager(), "WebFragment");
                        } else if (mContext instanceof GameCenterActivity) {
                            wb.show(((GameCenterActivity) mContext).getSupportFragmentManager(), "WebFragment");
                        }
                    }
                } else if (bannerUrl.contains("fuckactivity://")) {
                    YYKJActivity.forward(mContext);
                }
            }
        }
    }
}
