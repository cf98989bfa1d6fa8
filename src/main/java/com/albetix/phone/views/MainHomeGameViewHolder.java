/*
 * Builds a paged home list in a four-column grid: a title row, one cell per game, a region picker
 * row, an empty-list placeholder, and live rooms fetched page by page. init registers for events,
 * sets up the view, then initData builds the header rows in mTempDataList and requests page 1.
 * loadHot copies those header rows into mDataList when the list is empty, then fetches live rooms
 * for the selected region's code. It appends them as rows and caches the LiveBeans under
 * "liveGame" in LiveStorge with running positions. A region change, from the filter screen's event
 * or from the region row, reloads from page 1.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.albetix.phone.adapter.HomeGameAdapter;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.HomeGameDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.LiveStorge;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏
 */

public class MainHomeGameViewHolder extends AbsMainChildTopViewHolder {
    /**
     * List view that drives pull-to-refresh and load-more through the LoadingListener below.
     */
    private XRecyclerView mXRecyclerViewView;//游戏比赛view
    /**
     * Last requested page: 0 before the first load, set to 1 by every reset, and incremented
     * before each load-more request; the HTTP callbacks read this field, not their page argument.
     */
    private int mPage;
    private HomeGameAdapter mAdapter;//游戏适配器
    private ArrayList<HomeGameDataBean> mDataList;//游戏数据列表
   /**
    * Header rows (title, games, region, optional placeholder), built by initData and copied to the
    * top of mDataList whenever page 1 is shown.
    */
   private ArrayList<HomeGameDataBean> mTempDataList;//游戏数据列表
     /**
      * Placeholder row, added to or removed from the header rows depending on whether page 1
      * returned any live rooms.
      */
     private HomeGameDataBean data2Empty ;//空页面
    /**
     * Region row holding the selected country and the supported list; the selected country's code
     * is sent with every live-list request.
     */
    private HomeGameDataBean dataCountrys;//地区列表数据
    private boolean loadedAd = false;
    /**
     * Becomes true once at least one game config entry was turned into a row; refresh uses it to
     * decide whether to rebuild the header rows.
     */
    private boolean loadedGameList = false;

    public MainHomeGameViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_follow;
    }

    @Override
    public void init() {
        super.init();
        mDataList = new ArrayList<>();
        mTempDataList = new ArrayList<>();
        mPage = 0;
        // Registration lets onEventMain receive SecondEvent from the region filter screen.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    public void removeTopView() {
        super.removeTopView();
    }

    /**
     * Copies the region chosen on the filter screen into the region row, then reloads live rooms
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CountryFilterActivity.SecondEvent event) {
        String msg = event.getMessgae();
        Log.e("", "onEventMain: " + msg);
        if (dataCountrys != null){
            dataCountrys.setCountryDatasSelected(CountryFilterActivity.getSelectedGameRegion());
        }
        mPage = 1;
        loadHot(mPage);
    }

    private void initView() {
        //游戏比赛列表
        mXRecyclerViewView = (XRecyclerView) findViewById(R.id.gameRecyclerView);
        mAdapter = new HomeGameAdapter(mDataList, mContext);
        mAdapter.setmOnGameKindClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String bean, int position) {//点击具体的游戏
                // The game id string chooses the screen: for example "29" opens
                // CenterLotteryActivity4, and any id other than the five listed opens
                // LotteryActivity; the id is passed on as the "lottery_type" extra.
                Class<?> activityClass = LotteryActivity.class;
                switch (bean) {
                    case "26":
                        activityClass = CenterLotteryActivity1.class;
                        break;
                    case "28":
                        activityClass = CenterLotteryActivity2.class;
                        break;
                    case "29":
                        activityClass = CenterLotteryActivity4.class;
                        break;
                    case "30":
                        activityClass = CenterLotteryActivity5.class;
                        break;
                    case "31":
                        activityClass = CenterLotteryActivity3.class;
                        break;
                }

                Intent intent = new Intent(mContext, activityClass);
                intent.putExtra("lottery_type", bean);
                mContext.startActivity(intent);
            }
        });
        mAdapter.setOnItemClickListener(new HomeGameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LiveBean liveBean, int position) {
                //选择的直播数据地区
                CountryFilterActivity.wachingLiveRegion = dataCountrys.getCountryDatasSelected();
                watchLive(liveBean,"liveGame",liveBean.getPos());
            }
        });
        mAdapter.setOnItemCountryClickListener(new HomeGameAdapter.OnItemCountryClickListener() {
            @Override
            public void onItemClick(CountryDataBean countryDataBean) {
                // Picking a region in the row replaces the selection and reloads page 1 with the
                // new country code.
                dataCountrys.setCountryDatasSelected(countryDataBean);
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

                // Forwards the vertical scroll delta to the host screen; the cast means this view
                // holder must live inside MainActivity.
                if (mContext != null) {
                    MainActivity mainActivity = (MainActivity) mContext;
                    mainActivity.onScrolled(dy);
                }
            }
        });
        mXRecyclerViewView.setAdapter(mAdapter);

        mXRecyclerViewView.getDefaultFootView().setLoadingHint(WordUtil.getString(R.string.publictool_loadingmore));
        mXRecyclerViewView.getDefaultFootView().setNoMoreHint(WordUtil.getString(R.string.publictool_loadingmoresuccess));
        mXRecyclerViewView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mXRecyclerViewView.setRefreshProgressStyle(22);
        mXRecyclerViewView.setLoadingMoreProgressStyle(22);
        mXRecyclerViewView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //重新获取分页
                if(!loadedGameList){
                    initData();
                }else {
                    mPage = 1;
                    loadHot(mPage);
                }

            }

            @Override
            public void onLoadMore() {
                //加载下一页
                loadHot(++mPage);
            }
        });

        // Four spans per row: title and region rows take 4 (full width), live rooms take 2 (two
        // per row), games take 1 (four per row), and other types such as the placeholder fall back
        // to full width.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                HomeGameDataBean bean = mDataList.get(position);
                if (bean.getType() == HomeGameDataBean.Type.TypeTitle ||
                        bean.getType() == HomeGameDataBean.Type.TypeCountry) {
                    return 4;
                } else if (bean.getType() == HomeGameDataBean.Type.TypeLive) {
                    return 2;
                } else if (bean.getType() == HomeGameDataBean.Type.TypeGame) {
                    return 1;
                }
                return 4;
            }
        });
        mXRecyclerViewView.setLayoutManager(layoutManager);
    }

    private void initData() {
        //清除数据
        mTempDataList.clear();
        //直播头部数据
        HomeGameDataBean dataBean = new HomeGameDataBean();
        dataBean.setType(HomeGameDataBean.Type.TypeTitle);
        dataBean.setTitle(WordUtil.getString(R.string.live_game_recommend));
        mTempDataList.add(dataBean);

        //游戏数据
        List<AdConfigBean> game = AppConfig.getInstance().getAdAllConfig("game");
        if (game != null && game.size() > 0) {
            for (AdConfigBean gameBean : game) {
                HomeGameDataBean dataBeanGame = new HomeGameDataBean();
                dataBeanGame.setType(HomeGameDataBean.Type.TypeGame);
                dataBeanGame.setGame(gameBean);
                mTempDataList.add(dataBeanGame);
                loadedGameList = true;
            }
        }

        //地区数据
        dataCountrys = new HomeGameDataBean();
        dataCountrys.setType(HomeGameDataBean.Type.TypeCountry);
        if (CountryFilterActivity.getSelectedGameRegion() != null){
            dataCountrys.setCountryDatasSelected(CountryFilterActivity.getSelectedGameRegion());
        }
        mTempDataList.add(dataCountrys);

        // The placeholder is added by default and removed once page 1 returns live rooms.
        data2Empty = new HomeGameDataBean();
        data2Empty.setType(HomeGameDataBean.Type.TypeNoData);
        mTempDataList.add(data2Empty);
        // Reset to 0 and then pre-incremented, so the first request is page 1 and its callback
        // takes the first-page branches.
        this.mPage = 0;
        loadHot(++mPage);

    }

    private void loadHot(int page) {
        // While the list has no rows, the header rows are shown at once, so the title, games and
        // region row appear before the request returns.
        if(mDataList == null | mDataList.size() == 0){
            mDataList.clear();
            mDataList.addAll(mTempDataList);
            mAdapter.notifyDataSetChanged();
        }

        if (mXRecyclerViewView != null) {
            // Pull-to-refresh stays off while a request is in flight; both onSuccess and onError
            // turn it back on.
            mXRecyclerViewView.setPullRefreshEnabled(false);
        }
        if(mPage == 1){
            mXRecyclerViewView.loadMoreComplete();
        }
        // Sends the selected country's code, or an empty string when none is selected; the 1 is
        // passed through unchanged.
        HttpUtil.getLiveListByType(page, dataCountrys.getCountryDatasSelected() != null? dataCountrys.getCountryDatasSelected().getCountryCode(): "", 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
              if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                  // The region reported by the server replaces the local selection, both globally
                  // and in the region row.
                  CountryDataBean selectedCountry = JSONObject.parseObject(obj.getString("live_current_region"), CountryDataBean.class);
                  //选择的直播数据地区
                  CountryFilterActivity.setSelectedGameRegion(selectedCountry);
                  dataCountrys.setCountryDatasSelected(selectedCountry);
                  // The supported-region list is replaced only when the response contains one.
                  List<CountryDataBean> countrys = JSONObject.parseArray(obj.getString("live_support_regions"), CountryDataBean.class);
                  if (countrys != null) {
                      dataCountrys.setCountryDatas(new ArrayList<>(countrys));
                  }
                  final List<LiveBean> gameOfHotList = JSONObject.parseArray(obj.getString("list"), LiveBean.class);
                    // Empty page: on page 1 the list is reset to the header rows plus the
                    // placeholder.
                    if (gameOfHotList.size() <= 0) {
                        //直播列表为空
                        if(mPage == 1) {
                            if(!mTempDataList.contains(data2Empty)){
                                mTempDataList.add(data2Empty);
                            }
                            mDataList.clear();
                            mDataList.addAll(mTempDataList);
                            mXRecyclerViewView.setNoMore(false);
                            mXRecyclerViewView.refreshComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                        // A later page with no rows only sets the no-more state.
                        if(mPage >1) {
                            //加载更多
                            mXRecyclerViewView.setNoMore(true);
                        }
                    } else {

                        //设置数据
                        if(mPage ==1 ){
                            //删除空
                            if(mTempDataList.contains(data2Empty)){
                                mTempDataList.remove(data2Empty);//删除空页面
                            }
                            LiveStorge.getInstance().remove("liveGame");
                            mDataList.clear();
                            mDataList.addAll(mTempDataList);
                            mXRecyclerViewView.setNoMore(false);
                        }
                        List<LiveBean> liveBeansBefore = LiveStorge.getInstance().get("liveGame");
                        if (liveBeansBefore == null) {
                            liveBeansBefore = new ArrayList<>();
                        }
                        // Numbering continues from the cached count, so each pos equals the bean's
                        // index in the "liveGame" cache: a first page of 20 rooms gets 0–19, and
                        // the next page starts at 20.
                        int pos  = liveBeansBefore.size();
                        for (LiveBean bean :gameOfHotList) {
                            bean.setPos(pos);
                            bean.setPage(page);
                            String log = String.format("主播：%s  页数:%s  位置：%s", bean.getUserNiceName(), bean.getPage(), bean.getPos());
                            Log.e("直播列表", log);
                            HomeGameDataBean data = new HomeGameDataBean();
                            data.setType(HomeGameDataBean.Type.TypeLive);
                            data.setLive(bean);
                            mDataList.add(data);
                            ++pos;
                        }

                        // The cache grows in the same order the rows were appended, which keeps
                        // pos and cache index matched for the next page.
                        liveBeansBefore.addAll(gameOfHotList);
                        LiveStorge.getInstance().put("liveGame", liveBeansBefore);

                        // Ends whichever loading indicator matches the request: refresh for page
                        // 1, load-more otherwise.
                        if (mPage == 1) {
                            mXRecyclerViewView.refreshComplete();
                        } else {
                            mXRecyclerViewView.loadMoreComplete();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                mXRecyclerViewView.setPullRefreshEnabled(true);
            }

            @Override
            public void onError() {
                super.onError();
                // On a failed first page, the placeholder goes back into the header rows so the
                // next first-page copy includes it; a failed later page only stops the load-more
                // indicator.
                if(mPage == 1) {
                    if(!mTempDataList.contains(data2Empty)){
                        mTempDataList.add(data2Empty);
                    }
                    mXRecyclerViewView.refreshComplete();
                }else{
                    mXRecyclerViewView.loadMoreComplete();
                }
                mXRecyclerViewView.setPullRefreshEnabled(true);
            }
        });

    }

}
