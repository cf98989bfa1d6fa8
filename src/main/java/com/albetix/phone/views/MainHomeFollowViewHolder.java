/*
 * Builds a home screen list with two sections in a four-column grid: the users the viewer follows,
 * then a paged list of hot live streams. initData puts a title row into a staging list and
 * requests the follow list. On success or error it calls initLive, which adds a second title and
 * calls loadHot for page 1. When the hot response is not empty, the displayed list is rebuilt from
 * the staging rows plus one row per live stream. Each live bean is also stored in LiveStorge under
 * "liveFollow", and a click passes its index there to watchLive. Pull-to-refresh reruns this whole
 * chain.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.HomeFollowAdapter;
import com.albetix.phone.bean.HomeFollowDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.LiveStorge;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页关注直播界面
 */
public class MainHomeFollowViewHolder extends AbsMainChildTopViewHolder {

    /**
     * Rows bound to the adapter. The adapter gets this same instance, so it is changed in place
     * and then followed by notifyDataSetChanged.
     */
    private ArrayList<HomeFollowDataBean> mDataList;
    /**
     * Staging rows for the title and follow section. They are copied into mDataList only when a
     * hot page-1 response arrives, or when nothing is shown yet.
     */
    private ArrayList<HomeFollowDataBean> mTempDataList;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private XRecyclerView mXRecyclerViewView;
    private HomeFollowAdapter mAdapter;
    /**
     * Page number of the hot-list request. initLive resets it to 0 and pre-increments it, so the
     * first request is page 1.
     */
    private int mPage;
    /**
     * 是否加载了关注用户数据
     */
    private boolean loadedFollow = false;
 
    public MainHomeFollowViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_live2;
    }

    /**
     * The lists must exist before initView, because the adapter keeps a reference to mDataList.
     * initData runs last because its callbacks use the recycler view.
     */
    @Override
    public void init() {
        super.init();
        mDataList = new ArrayList<>();
        mTempDataList = new ArrayList<>();
        mPage = 0;
        initView();
        initData();
    }
    
    private void initView() {
        mXRecyclerViewView = (XRecyclerView) findViewById(R.id.mainRecyclerView);
        mAdapter = new HomeFollowAdapter(mDataList, mContext);
        // The position passed on is the bean's index in the stored "liveFollow" list, not the
        // adapter position.
        mAdapter.setOnItemClickListener((bean, position) -> watchLive(bean, "liveFollow", bean.getPos()));
        mXRecyclerViewView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Forwards the vertical scroll delta to the host screen. This cast requires
                // mContext to be a MainActivity.
                if (mContext != null) {
                    ((MainActivity) mContext).onScrolled(dy);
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
                initData();
            }

            // Load-more only ends the loading state and marks the list finished, so scrolling to
            // the end requests no further hot pages.
            @Override
            public void onLoadMore() {
                mXRecyclerViewView.refreshComplete();
                mXRecyclerViewView.setNoMore(true);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        // Titles and any other row type span all 4 columns. Follow and live rows take 2, so they
        // sit two per row. For example, a title plus 3 follows fills one full row, then a row of
        // two, then a half row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                HomeFollowDataBean homeBean = mDataList.get(position);
                if (homeBean.getType() == HomeFollowDataBean.Type.TypeTitle) {
                    return 4;
                } else if (homeBean.getType() == HomeFollowDataBean.Type.TypeFollow || homeBean.getType() == HomeFollowDataBean.Type.TypeLive) {
                    return 2;
                } else {
                    return 4;
                }
            }
        });
        mXRecyclerViewView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Clears the staging rows left by an earlier refresh before adding the "my follow" title.
     */
    private void initData() {
        mTempDataList.clear();
        HomeFollowDataBean homeBean = new HomeFollowDataBean();
        homeBean.setType(HomeFollowDataBean.Type.TypeTitle);
        homeBean.setTitle(WordUtil.getString(R.string.follow_my_follow));
        mTempDataList.add(homeBean);
        // Only the first page of followed users is requested.
        HttpUtil.getFollow(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // If info is null or empty, no follow rows and no empty-state row are added. Only
                // the title stays.
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<LiveBean> list = JSON.parseArray(obj.getString("list"), LiveBean.class);
                    if (list != null && list.size() > 0) {
                        for (LiveBean liveBean : list) {
                            HomeFollowDataBean dataBean = new HomeFollowDataBean();
                            dataBean.setType(HomeFollowDataBean.Type.TypeFollow);
                            dataBean.setFollow(liveBean);
                            mTempDataList.add(dataBean);
                        }
                        loadedFollow = true;
                    } else {
                        // An empty follow list becomes a single full-width no-data row.
                        HomeFollowDataBean nodata = new HomeFollowDataBean();
                        nodata.setType(HomeFollowDataBean.Type.TypeNoData);
                        mTempDataList.add(nodata);
                    }
                }
                // The hot section is loaded whether or not the follow request succeeded.
                initLive();
            }

            @Override
            public void onError() {
                super.onError();
                initLive();
            }
        });
    }
    /**
     * Appends the hot-recommend title after the follow rows, so this must run after the follow
     * callback has filled mTempDataList.
     */
    private void initLive() {
        HomeFollowDataBean homeLiveBean = new HomeFollowDataBean();
        homeLiveBean.setType(HomeFollowDataBean.Type.TypeTitle);
        homeLiveBean.setTitle(WordUtil.getString(R.string.MainHomeFollowViewHolder_live_hot_recommend));
        mTempDataList.add(homeLiveBean);
        mPage = 0;
        loadHot(++mPage);
    }
 private void loadHot(final int p) {
        // When nothing is displayed yet, the staging rows are shown at once, so the headers appear
        // before hot data arrives.
        if (mDataList == null || mDataList.size() == 0) { //热门直播
            mDataList.clear();
            mDataList.addAll(mTempDataList);
            mAdapter.notifyDataSetChanged();
        }
        if (mXRecyclerViewView != null) {
            // Pull-to-refresh is turned off while this request is pending. Every onSuccess and
            // onError path turns it back on.
            mXRecyclerViewView.setPullRefreshEnabled(false);
        }
        if (mPage == 1) {
            mXRecyclerViewView.loadMoreComplete();
        }

        HttpUtil.getHot(p,CountryFilterActivity.getBetterRegion(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // If the object has no "list" key, info[0] itself is wrapped in brackets and
                    // parsed as a one-element array.
                    String list = JSON.parseObject(info[0]).getString("list");
                    List<LiveBean> liveList;
                    if (list != null) {
                        liveList = JSON.parseArray(list, LiveBean.class);
                    }else {
                          liveList = JSON.parseArray("[" + info[0] + "]" , LiveBean .class );
                    }
                    if (liveList.size() > 0) {
                        // Page 1 replaces all displayed rows with the staging rows. It also drops
                        // the cached "liveFollow" list, so the stored positions restart at 0.
                        if (mPage == 1) {
                            mDataList.clear();
                            LiveStorge.getInstance().remove("liveFollow");
                            mDataList.addAll(mTempDataList);
                            mXRecyclerViewView.setNoMore(false);
                        }
                        List<LiveBean> liveBeens = LiveStorge.getInstance().get("liveFollow");
                        if(liveBeens == null){
                            liveBeens = new ArrayList<>();
                        }
                        // Positions continue from the cached size. With 20 cached and 10 new
                        // beans, the new beans get 20 to 29, which matches their indices after
                        // addAll below.
                        int pos = liveBeens.size();
                        for (LiveBean bean : liveList) {
                            bean.setPos(pos);
                            bean.setPage(p);
                            Log.e("直播列表",String.format("主播：%s  页数:%s  位置：%s",bean.getUserNiceName(),bean.getPage(),bean.getPos()));
                            HomeFollowDataBean dataBean = new HomeFollowDataBean();
                            dataBean.setType(HomeFollowDataBean.Type.TypeLive);
                            dataBean.setLive(bean);
                            mDataList.add(dataBean);
                            pos++;
                        }
                        liveBeens.addAll(liveList);
                        LiveStorge.getInstance().put("liveFollow",liveBeens);
                        if (mPage == 1) {
                            mXRecyclerViewView.refreshComplete();
                        } else {
                            mXRecyclerViewView.loadMoreComplete();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page 1 only ends the refresh and keeps whatever rows are
                        // already shown. An empty later page marks the end of the list.
                        if (mPage == 1) {
                            mXRecyclerViewView.refreshComplete();
                        }
                        if (mPage > 1) {
                            mXRecyclerViewView.setNoMore(true);
                        }
                    }
                } else {
                    // A nonzero code adds no rows and only stops the refresh or load-more
                    // indicator.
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
                // A network error likewise only stops the indicator that matches the current page.
                if (mPage == 1) {
                    mXRecyclerViewView.refreshComplete();
                } else {
                    mXRecyclerViewView.loadMoreComplete();
                }
                mXRecyclerViewView.setPullRefreshEnabled(true);
            }
        });
    }
}
