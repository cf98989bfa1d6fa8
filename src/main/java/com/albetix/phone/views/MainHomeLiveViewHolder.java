/*
 * Shows the home live tab as a pull-to-refresh grid. Its header holds a banner carousel, a
 * horizontal game strip and a marquee of system messages, followed by a region row and paged
 * live-room rows. initData refills the header from AppConfig, builds the region row in
 * mTempDataList and asks loadHot for page 1. loadHot fetches a page with HttpUtil.getHot, rebuilds
 * mDataList from mTempDataList on page 1 and inserts small ad rows. Region changes from the
 * adapter's country row or an EventBus event reset mPage to 1 and reload, and
 * reloadConfigIfMissing refetches config when game data is missing after the tab has opened.
 */
package com.albetix.phone.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.collection.GrowingIO;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.CenterLotteryActivity3;
import com.albetix.phone.activity.CenterLotteryActivity4;
import com.albetix.phone.activity.CenterLotteryActivity5;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.adapter.GameAdapter;
import com.albetix.phone.adapter.HomeGameAdapter;
import com.albetix.phone.adapter.HomeLiveAdapter2;
import com.albetix.phone.adapter.ViewBindingSampleAdapter;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.HomeLiveDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.custom.MarqueeTextView;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.LiveStorge;
import com.albetix.phone.utils.WordUtil;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends AbsMainChildTopViewHolder, which supplies mContext, findViewById and mRefreshView used
 * here. init builds the views and starts the first load, and loadData marks the tab as opened.
 */
public class MainHomeLiveViewHolder extends AbsMainChildTopViewHolder {

    private XRecyclerView mXRecyclerViewView;
    /**
     * Page being loaded; 1 means a fresh first page. Refresh, region changes and initData set it
     * to 1, and onLoadMore increments it before each request.
     */
    private int mPage;
    private HomeLiveAdapter2 mAdapter;
    /**
     * Rows bound to the adapter and read by the span lookup; rebuilt from mTempDataList when page
     * 1 arrives with rooms, then extended with one row per room.
     */
    private ArrayList<HomeLiveDataBean> mDataList;
    /**
     * Fixed rows placed ahead of the live rooms whenever the list is rebuilt; initData fills it
     * with the single region row.
     */
    private ArrayList<HomeLiveDataBean> mTempDataList;
    /**
     * Static, so the flag is shared by all instances. It is set in loadData and gates the config
     * refetch in reloadConfigIfMissing and loadHot.
     */
    private static boolean isOpened;
    //拉取配置后重建列表时为true：这次重建里的loadHot不再触发拉取
    private boolean mReloadingAfterCheck;
    /**
     * Region row shared by mTempDataList and mDataList. Its selected region supplies the country
     * code sent to getHot, and each successful response overwrites both the selection and the list
     * of supported regions.
     */
    private HomeLiveDataBean dataCountrys;
    private TextView gameMore;
    private RecyclerView gameRecyclerView;
    private BannerViewPager<AdBean> mViewPager;
    private View mHeaderView;
    private MarqueeTextView marqueeTextView;
    private Handler mHandler;
    /**
     * Both start false. While either is false, a pull-to-refresh runs the full initData instead of
     * reloading page 1, and the config callback also picks initData.
     */
    private boolean loadedAd;
    private boolean loadedGameList;

    public MainHomeLiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        mHandler = new Handler(Looper.getMainLooper());
        loadedAd = false;
        loadedGameList = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_live;
    }

    /**
     * Order matters: the lists must exist before initView hands mDataList to the adapter, and
     * initView must create the header views before initData fills them through showGameList.
     * Registering with EventBus here lets region choices made in CountryFilterActivity reach
     * onEventMain.
     */
    @Override
    public void init() {
        super.init();
        GrowingIO.getInstance().track("loginSuccess_var");
        EventBus.getDefault().register(this);
        mDataList = new ArrayList<>();
        mTempDataList = new ArrayList<>();
        mPage = 0;
        initView();
        initData();
    }

    @Override
    public void removeTopView() {
        super.removeTopView();
    }

    /**
     * 选择地区后请求网络
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEventMain(CountryFilterActivity.FirstEvent message) {

        //UI线程
        message.getMessgae();
        Log.e("", "onEventMain: "+message.getMessgae());


        // Copies the region chosen in CountryFilterActivity into the region row when that row
        // exists, then reloads from page 1, so loadHot sends the new region's code.
        if(dataCountrys != null){
            dataCountrys.setCountryDataBeansSelected(CountryFilterActivity.getSelectedLiveRegion());
        }
        mPage = 1;
        loadHot(mPage);
    }

    private void initHeader() {
        // Inflates the header once with no parent. The banner pager is configured here but only
        // gets its data later in showGameList.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.view_main_home_live_header, null);
        marqueeTextView = mHeaderView.findViewById(R.id.systemMsg);
        gameMore = mHeaderView.findViewById(R.id.more);

        mViewPager = mHeaderView.findViewById(R.id.banner_view);

        // Pages auto-advance every 5000 ms, with margins and the visible width of neighbouring
        // pages taken from dimension resources; the slide mode and page style are passed as raw
        // numbers.
        mViewPager.setIndicatorSlideMode(4)
                .setIndicatorSliderColor(mContext.getResources().getColor(R.color.red_normal_color), mContext.getResources().getColor(R.color.red_checked_color))
                .setIndicatorSliderRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5))
                .setOnPageClickListener((clickView, position) -> {
                    // Tapping a side page first scrolls it to the centre; the tap still opens that
                    // page's link.
                    if (position != mViewPager.getCurrentItem()) {
                        mViewPager.setCurrentItem(position, true);
                    }
                    String bannerUrl = mViewPager.getData().get(position).getUrl();
                    // An empty URL does nothing. A URL containing "http" opens in a WebFragment
                    // dialog with language support disabled, a URL containing the custom scheme
                    // string checked below opens YYKJActivity, and anything else is ignored.
                    if(bannerUrl.equals("")){
                        return;
                    }
                    if(bannerUrl.contains("http")){
                        WebFragment fm = new WebFragment();
                        Bundle bd = new Bundle();
                        bd.putString("web_url",bannerUrl);
                        bd.putBoolean("web_LanguageSupportDisable", true);
                        fm.setArguments(bd);
                        if(mContext != null) {
                            // The cast requires the holder to be hosted by MainActivity.
                            fm.show(((MainActivity) mContext).getSupportFragmentManager(), "WebFragment");
                        }
                    }else if(bannerUrl.contains("fuckactivity://")){
                        YYKJActivity.forward(mContext);
                    }
                })
                .setAdapter(new ViewBindingSampleAdapter(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8)))
                .setInterval(5000)
                .setPageMargin(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15))
                .setRevealWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setPageStyle(8);

        gameRecyclerView = mHeaderView.findViewById(R.id.gameRecyclerView);
        gameRecyclerView.setHasFixedSize(true);
        gameRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    /********************
     * 广播图
     ********************/

    private void showGameList() {
        // Fills the header from AppConfig: banners from ad position 2, game entries from the
        // "game" config, then the system messages. An empty banner list hides the pager, and the
        // game strip and "more" link are set up only when game config exists.
        List<AdBean> bannerImages = AppConfig.getInstance().getAdListByPos(2);
        if (bannerImages != null && bannerImages.size() > 0) {
            mViewPager.create(bannerImages);
        } else {
            mViewPager.setVisibility(View.GONE);
        }

        /********************
         * 跳转游戏
         ********************/
        List<AdConfigBean> adConfigBeans = AppConfig.getInstance().getAdAllConfig("game");
        if (adConfigBeans != null && adConfigBeans.size() > 0) {
            GameAdapter gameAdapter = new GameAdapter(mContext, adConfigBeans);
            gameAdapter.setmOnGameKindClickListener((data, position) -> {
                boolean hasActivity = true;
                Class<?> activityClass = LotteryActivity.class;
                // The game id is matched as a string: "26", "28", "31", "29" and "30" map to
                // CenterLotteryActivity1 to 5 in that order, so "31" opens CenterLotteryActivity3.
                // Any other id shows the no-data toast and starts nothing, even though
                // activityClass still holds LotteryActivity.
                switch (data) {

                    case "26":
                        activityClass = CenterLotteryActivity1.class;
                        break;
                    case "28":
                        activityClass = CenterLotteryActivity2.class;
                        break;
                    case "31":
                        activityClass = CenterLotteryActivity3.class;
                        break;
                    case "29":
                        activityClass = CenterLotteryActivity4.class;
                        break;
                    case "30":
                        activityClass = CenterLotteryActivity5.class;
                        break;
                    default:
                        hasActivity = false;
                        break;
                }
                if (hasActivity) {
                    Intent intent = new Intent(mContext, activityClass);
                    // The game id is passed on as the lottery_type extra.
                    intent.putExtra("lottery_type", data);
                    mContext.startActivity(intent);
                }
                if (!hasActivity) {
                    ToastUtils.show(WordUtil.getString(R.string.no_data));
                }
            });
            gameRecyclerView.setAdapter(gameAdapter);
            gameMore.setVisibility(View.VISIBLE);
            gameMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" link asks MainActivity to switch to its game page.
                    if (mContext != null) {
                        ((MainActivity) mContext).switchGamePager();
                    }
                }
            });
        }

        /********************
         * 跑马灯
         ********************/
        List<String> data = AppConfig.getInstance().getSystemMsg();
        // With no messages the marquee is hidden. Nothing follows this section, so returning skips
        // only the marquee setup.
        if (data == null || data.size() == 0) {
            marqueeTextView.setVisibility(View.GONE);
            return;
        }
        // Each message is prefixed with a newline, so messages "A" and "B" give "\nA\nB". The same
        // text is shown in full in TipDialog2 when the marquee is tapped.
        StringBuilder stringBuilder = new StringBuilder();
        for (String str :
                data) {
            stringBuilder.append("\n").append(str);
        }
        marqueeTextView.setText(stringBuilder.toString());
        marqueeTextView.setOnClickListener(v -> {
            new TipDialog2(mContext, WordUtil.getString(R.string.publictool_notice), stringBuilder.toString())
                    .setTipOnClickListener(Dialog::dismiss)
                    .show();
        });
        marqueeTextView.setFocusable(true);
    }

    private void initView() {
        // The header must be built first, because the header view is added to the XRecyclerView
        // further down.
        initHeader();
        mXRecyclerViewView = (XRecyclerView) findViewById(R.id.mainRecyclerView);

        mAdapter = new HomeLiveAdapter2(mDataList, mContext);
        mAdapter.setOnItemClickListener(new HomeLiveAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(LiveBean bean, int position) {
                // Records the region selected when a room is opened, then opens the room by its
                // pos. That pos is the index loadHot assigned within the "liveHome" list in
                // LiveStorge.
                CountryFilterActivity.wachingLiveRegion = dataCountrys.getCountryDataBeansSelected();
                watchLive(bean, "liveHome", bean.getPos());
            }
        });

        //选择地区后重新加载第一页
        mAdapter.setOnItemCountryClickListener(new HomeGameAdapter.OnItemCountryClickListener() {
            @Override
            public void onItemClick(CountryDataBean countryDataBean) {
                // A country tapped in the region row becomes the selection and the list reloads
                // from page 1, as in onEventMain.
                dataCountrys.setCountryDataBeansSelected(countryDataBean);
                mPage = 1;
                loadHot(mPage);
            }
        });

        mXRecyclerViewView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every vertical scroll distance is forwarded to MainActivity.
                if (mContext != null) {
                    ((MainActivity) mContext).onScrolled(dy);
                }
            }
        });
        mXRecyclerViewView.setAdapter(mAdapter);
        mXRecyclerViewView.addHeaderView(mHeaderView);
        mXRecyclerViewView.getDefaultFootView().setLoadingHint(WordUtil.getString(R.string.publictool_loadingmore));
        mXRecyclerViewView.getDefaultFootView().setNoMoreHint(WordUtil.getString(R.string.publictool_loadingmoresuccess));
        mXRecyclerViewView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mXRecyclerViewView.setRefreshProgressStyle(22);
        mXRecyclerViewView.setLoadingMoreProgressStyle(22);
        mXRecyclerViewView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Non-short-circuit OR: if either the ad or the game list is not marked loaded,
                // refresh rebuilds the whole list through initData instead of reloading page 1.
                if(!loadedAd | !loadedGameList){
                    initData();
                    return;
                }
                mPage = 1;
                loadHot(mPage);
            }

            @Override
            public void onLoadMore() {
                // Pre-increment stores the next page number in mPage before the request, so after
                // page 1 the request is for page 2.
                loadHot(++mPage);
            }
        });

        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Spans on a 4-column grid: live rooms take 2 columns, so two rooms share a row.
                // Every other type, including title, banner, region and small banners, fills the
                // whole row.
                HomeLiveDataBean dataBean = mDataList.get(position);
                if (dataBean.getType() == HomeLiveDataBean.Type.TypeTitle ||
                        dataBean.getType() == HomeLiveDataBean.Type.TypeBanner ||
                        dataBean.getType() == HomeLiveDataBean.Type.TypeSystemMsg ||
                        dataBean.getType() == HomeLiveDataBean.Type.TypeGame ||
                        dataBean.getType() == HomeLiveDataBean.Type.TypeCountry ||
                        dataBean.getType() == HomeLiveDataBean.Type.TypeBannerSmall ) {
                    return 4;
                } else if (dataBean.getType() == HomeLiveDataBean.Type.TypeLive) {
                    return 2;
                } else {
                    return 4;
                }
            }
        });
        mXRecyclerViewView.setLayoutManager(manager);
    }

    @Override
    public void loadData() {
        // On the first call isOpened is still false here, unless another instance set it, so
        // reloadConfigIfMissing does nothing then.
        if(mRefreshView != null){
            // With a refresh view attached, its initData is called instead of checking the config
            // here.
            mRefreshView.initData();
        }else{
            reloadConfigIfMissing();
        }
        // Set after the check, so later calls and loadHot can start the refetch; being static, it
        // stays set for every instance.
        isOpened = true;
    }

    private void reloadConfigIfMissing(){
        List<AdConfigBean> adConfigBeans = AppConfig.getInstance().getAdAllConfig("game");
        List<AdBean> bannerObject = AppConfig.getInstance().getAdListByPos(2);
        // The refetch only runs once the tab has been opened, and not from the reload it starts
        // itself. It returns early when both the position 2 banner list and the game config are
        // non-empty.
        if(isOpened && !mReloadingAfterCheck){
            //广告或游戏配置缺失时重新拉取配置
            if(!((bannerObject != null && bannerObject.size() <= 0) | bannerObject == null | adConfigBeans == null | (adConfigBeans != null && adConfigBeans.size() <= 0))){
                return;
            }
            // Config is fetched first and base info inside its callback, so the ad and game lists
            // are reread only after both requests have returned.
            HttpUtil.getConfig(false, new CommonCallback<ConfigBean>() {
                @Override
                public void callback(ConfigBean bean) {
                    HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                        @Override
                        public void callback(UserBean bean) {
                            //刷新广播、游戏列表
                            List<AdBean> bannerObject = AppConfig.getInstance().getAdListByPos(2);
                            List<AdConfigBean> adConfigBeans = AppConfig.getInstance().getAdAllConfig("game");
                            // The flag is raised around the rebuild so that loadHot, reached
                            // synchronously through initData or called directly, does not start
                            // another refetch. It is cleared right after, before any page response
                            // arrives.
                            mReloadingAfterCheck = true;
                            // If banners are null or empty, the game config is empty, or either
                            // loaded flag is false, the whole list is rebuilt; otherwise only page
                            // 1 is reloaded.
                            if((bannerObject == null | (bannerObject != null && bannerObject.size() <= 0)) |
                                    (adConfigBeans != null && adConfigBeans.size() <= 0) |
                                    (!loadedGameList) | !loadedAd){
                                initData();
                            }else{
                                loadHot(1);
                            }
                            mReloadingAfterCheck = false;
                        }
                    });
                }
            });
        }
    }

    private void initData() {
        // mDataList is not cleared here. It is replaced by mTempDataList when page 1 arrives with
        // rooms, or at once in loadHot if it is empty.
        mTempDataList.clear();
        showGameList();

        dataCountrys = new HomeLiveDataBean();
        dataCountrys.setType(HomeLiveDataBean.Type.TypeCountry);
        // A region picked earlier in CountryFilterActivity carries over to the new region row.
        if(CountryFilterActivity.getSelectedLiveRegion() != null){
            dataCountrys.setCountryDataBeansSelected(CountryFilterActivity.getSelectedLiveRegion());
        }
        mTempDataList.add(dataCountrys);
        mPage = 0;
        // mPage ends at 1, which loadHot and its callback treat as a first-page load.
        mPage++;
        loadHot(mPage);
    }


    /**
     * 获取推荐列表
     */
    private void loadHot(int p) {
        //判空
        List<AdConfigBean> adConfigBeans = AppConfig.getInstance().getAdAllConfig("game");

        // Once the tab has been opened, a null or empty game config starts the refetch. The
        // refetch returns at once while mReloadingAfterCheck is set.
        if(isOpened && (adConfigBeans == null | (adConfigBeans != null && adConfigBeans.size() == 0))){
            reloadConfigIfMissing();
        }
        // On the first load the list is empty, so the fixed region row shows before any response
        // arrives.
        if (mDataList == null | mDataList.size() == 0) {
            mDataList.clear();
            mDataList.addAll(mTempDataList);
            mAdapter.notifyDataSetChanged();
        }


        if (mXRecyclerViewView != null) {
            // Pull-to-refresh is disabled while the request is in flight and re-enabled at the end
            // of both onSuccess and onError.
            mXRecyclerViewView.setPullRefreshEnabled(false);
        }
        if(mPage == 1){
            // On a first-page load any pending load-more state is ended.
            mXRecyclerViewView.loadMoreComplete();
        }
        // Requests page p for the selected region's country code, or with an empty code when no
        // region is selected.
        HttpUtil.getHot(p, dataCountrys.getCountryDataBeansSelected()!=null?dataCountrys.getCountryDataBeansSelected().getCountryCode():"", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The first response entry is a JSON object. live_current_region replaces the
                    // selected region both in CountryFilterActivity and in the region row, and
                    // live_support_regions, when present, replaces the region choices.
                    JSONObject obj = JSON.parseObject(info[0]);
                    CountryDataBean current_region = JSON.parseObject(obj.getString("live_current_region"), CountryDataBean.class);
                    CountryFilterActivity.setSelectedLiveRegion(current_region);
                    dataCountrys.setCountryDataBeansSelected(current_region);
                    List<CountryDataBean> list = JSON.parseArray(obj.getString("live_support_regions"),CountryDataBean.class);
                    if(list != null){
                        dataCountrys.setCountryDataBeans(new ArrayList<>(list));
                    }
                    List<LiveBean> liveList;
                    String liveStr = obj.getString("list");
                    // Rooms are read from the "list" field. Without it, the whole first entry is
                    // parsed as a one-element array, so the response object itself becomes a
                    // single room.
                    if(liveStr != null){
                        liveList = JSON.parseArray(liveStr, LiveBean.class);
                    }else{
                        liveList = JSON.parseArray("[" + info[0] + "]", LiveBean.class);
                    }

                    if (liveList.size() > 0) {
                        // A first page with rooms rebuilds the list from the fixed rows,
                        // re-enables load-more and drops the stored "liveHome" rooms, so positions
                        // restart at 0.
                        if (mPage == 1) {
                            mDataList.clear();
                            mDataList.addAll(mTempDataList);
                            mXRecyclerViewView.setNoMore(false);
                            LiveStorge.getInstance().remove("liveHome");
                        }

                        List<LiveBean> fullList = LiveStorge.getInstance().get("liveHome");
                        if (fullList == null) {
                            fullList = new ArrayList<>();
                        }
                        // Each room's pos continues from the number of rooms already stored, so it
                        // matches the room's index in the stored list. With 20 stored rooms, the
                        // next page's rooms get pos 20, 21 and so on, together with page p.
                        int index = fullList.size();
                        for (LiveBean liveBean :
                                liveList) {
                            liveBean.setPos(index);
                            liveBean.setPage(p);
                            Log.e("直播列表", String.format("主播：%s  页数:%s  位置：%s",liveBean.getUserNiceName(),liveBean.getPage(),liveBean.getPos()));
                            HomeLiveDataBean bean = new HomeLiveDataBean();
                            bean.setType(HomeLiveDataBean.Type.TypeLive);
                            bean.setLive(liveBean);
                            mDataList.add(bean);
                            ++index;
                        }
                        // The stored list keeps every loaded room across pages; opening a room
                        // finds it by the pos set above.
                        fullList.addAll(liveList);
                        LiveStorge.getInstance().put("liveHome", fullList);

                        //第一页时在固定位置插入小广告
                        if (mPage == 1) {
                            // Small ad rows go at fixed indexes in mDataList, region row included.
                            // Position 6 ads go at index 11 when there are more than 10 rows, then
                            // position 7 ads at index 22 when there are more than 21. Example: the
                            // region row plus 20 rooms makes 21 rows, so the first ad goes in at
                            // 11 and the list reaches 22, which then allows the second ad at 22.
                            if (mDataList.size() > 10) {
                                ArrayList<AdBean> bannerImages = new ArrayList<AdBean>(AppConfig.getInstance().getAdListByPos(6));
                                if(bannerImages.size() > 0){
                                    HomeLiveDataBean bean = new HomeLiveDataBean();
                                    bean.setType(HomeLiveDataBean.Type.TypeBannerSmall);
                                    bean.setBannerImages(bannerImages);
                                    mDataList.add(11, bean);
                                }
                            }
                            if (mDataList.size() > 21) {
                                ArrayList<AdBean> bannerImages = new ArrayList<AdBean>(AppConfig.getInstance().getAdListByPos(7));
                                if(bannerImages.size() > 0) {
                                    HomeLiveDataBean bean = new HomeLiveDataBean();
                                    bean.setType(HomeLiveDataBean.Type.TypeBannerSmall);
                                    bean.setBannerImages(bannerImages);
                                    mDataList.add(22, bean);
                                }
                            }
                            // A first page ends the refresh animation, and later pages end
                            // load-more.
                            mXRecyclerViewView.refreshComplete();
                        } else {
                            mXRecyclerViewView.loadMoreComplete();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends the refresh on page 1 and marks the list as having no
                        // more data on later pages. mDataList and the stored rooms stay as they
                        // were.
                        if (mPage == 1) {
                            mXRecyclerViewView.refreshComplete();
                        }
                        if (mPage > 1) {
                            mXRecyclerViewView.setNoMore(true);
                        }
                    }
                } else {
                    // A non-zero code leaves the list unchanged and only stops the indicator that
                    // matches the page.
                    if (mPage == 1) {
                        mXRecyclerViewView.refreshComplete();
                    } else {
                        mXRecyclerViewView.loadMoreComplete();
                    }
                }
                mXRecyclerViewView.setPullRefreshEnabled(true);
            }

            @Override
            public void onError() {
                super.onError();
                // When a first page fails, the game config read at the start of loadHot is checked
                // again. If the tab has been opened, a config refetch may start.
                if (mPage == 1) {
                    mXRecyclerViewView.refreshComplete();
                    if(isOpened){
                        if(adConfigBeans == null | (adConfigBeans != null && adConfigBeans.size() == 0)){
                            reloadConfigIfMissing();
                        }
                    }
                } else {
                    mXRecyclerViewView.loadMoreComplete();
                }
                mXRecyclerViewView.setPullRefreshEnabled(true);
            }
        });
    }
}
