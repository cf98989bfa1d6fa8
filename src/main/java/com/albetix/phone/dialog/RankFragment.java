/*
 * Shows today's gift ranking for a live stream as a bottom sheet and points out where the anchor
 * stands in it. onActivityCreated reads the anchor's uid, stream, name, photo and client flag from
 * the arguments, builds the views, then fetches the ranking and starts a Handler loop that fetches
 * it again and again. Every response goes through mRefreshCallback, which sets the anchor's rank,
 * the coin gap to the entry above, the list contents and a timestamp. onDestroy stops both the
 * pending request and the loop.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.DayRankAdapter;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.RankUserBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RankFragment extends AbsDialogFragment {

    private RecyclerView recyclerView;
    private DayRankAdapter mAdapter;
    private TextView btnGift;
    private TextView mTime;
    private TextView rank;
    private TextView name;
    private ImageView photo;
    private TextView mInfo;

    private Handler mHandler;
    private Runnable mRunnable;
    private SimpleDateFormat mSdf;
    private LiveGuardInfo mGuardInfo;
    private String mLiveUid;//主播的uid
    private String mStream;
    private String mLiveUserName;
    private String mLiveUserPhoto;
    private boolean mUserClient;

    /**
     * The stored value is only passed on to the gift dialog in openGiftWindow, so it should be set
     * before the gift button is tapped.
     */
    public void setGuardInfo(LiveGuardInfo guardInfo) {
        mGuardInfo = guardInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rank;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is fixed at 600 dp, converted to pixels for the current screen density.
        params.height = DpUtil.dp2px(600);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLiveUid = bundle.getString("liveUid");
            mStream = bundle.getString("liveStream");
            mLiveUserName = bundle.getString("liveUserName");
            mLiveUserPhoto = bundle.getString("liveUserPhoto");
            // A missing key reads as false, so a dialog opened without this flag hides the gift
            // button.
            mUserClient = bundle.getBoolean("isUserClient");
        }
        // initView must come first, because the callback writes into the views it finds and
        // formats the time with the mSdf it creates.
        initView();
        loadData();
    }

    private void initView() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rank = mRootView.findViewById(R.id.rank);
        photo = mRootView.findViewById(R.id.photo);
        name = mRootView.findViewById(R.id.name);
        mInfo = mRootView.findViewById(R.id.info);
        btnGift = mRootView.findViewById(R.id.btn_gift);
        mTime = mRootView.findViewById(R.id.time);
        ImgLoader.display(mLiveUserPhoto, photo);
        name.setText(mLiveUserName);
        btnGift.setOnClickListener(v -> openGiftWindow());
        if (!mUserClient) {
            btnGift.setVisibility(View.GONE);
        }
        // Made on the thread running onActivityCreated, so the runnable posts back to that
        // thread's looper.
        mHandler = new Handler();
        // Refresh the ranking every 3 to 5.5 seconds
        mRunnable = new Runnable() {
            @Override
            public void run() {
                loadData();
                // The runnable reposts itself, so it keeps running until removeCallbacks in
                // onDestroy. For example, a random value of 0.4 gives round(1000) + 3000 = 4000 ms
                // until the next fetch.
                mHandler.postDelayed(this, Math.round((Math.random() * 2500)) + 3000);
            }
        };
        // The first loop run comes 100 ms after setup, so together with loadData in
        // onActivityCreated two requests go out almost at once.
        mHandler.postDelayed(mRunnable, 100);
        mSdf = new SimpleDateFormat();
        mSdf.applyPattern("yyyy-MM-dd HH:mm:ss");
    }

    public void loadData() {
        HttpUtil.getDayGiftRank(mRefreshCallback);
    }

    private HttpCallback mRefreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (info != null) {
                try {
                    // The first info entry is a JSON object whose data field holds the array of
                    // ranked users.
                    JSONObject obj = JSON.parseObject(info[0]);
                    String data = obj.getString("data");
                    List<RankUserBean> list = Arrays.asList(JSON.parseObject(data, RankUserBean[].class));
                    // The enhanced for loop has no index, so position counts entries by hand; the
                    // rank shown is position + 1.
                    int position = 0;
                    for (RankUserBean bean : list) {
                        if (bean.getUid().equals(mLiveUid)) {
                            rank.setText(String.format(Locale.ENGLISH, "%s", position + 1));
                            if (position != 0) {
                                RankUserBean aheadBean = list.get(position - 1);
                                if (aheadBean != null && mInfo != null) {
                                    // With 1200 coins ahead and 950 for the anchor, the gap is
                                    // 250.0, and the text shows 251.0, the amount needed to pass
                                    // that entry.
                                    float coinGap = Float.parseFloat(aheadBean.getCoin()) - Float.parseFloat(bean.getCoin());
                                    mInfo.setText(String.format(Locale.ENGLISH,
                                    WordUtil.getString(R.string.TopTodayView_LevelAlert_title) + "%s%s",
                                    +1 + coinGap,
                                    AppConfig.getInstance().getCoinName()));
                                }
                            } else {
                                mInfo.setText(WordUtil.getString(R.string.TopTodayView_Top_title));
                            }
                        }
                        position++;
                    }

                    // The adapter is built on the first response, and later responses only replace
                    // its data.
                    if (mAdapter == null) {
                        mAdapter = new DayRankAdapter(R.layout.item_day_user_rank, list);
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setNewData(list);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Appends the time of this refresh, in the pattern set in initView, to the
                    // last-updated label.
                    mTime.setText(String.format(Locale.ENGLISH,
                            WordUtil.getString(R.string.dialog_rank_latest_update) + "%s",
                    mSdf.format(new Date())));
                } catch (Exception e) {
                    // Any failure while parsing or updating is only printed, so the views keep the
                    // last good result.
                    e.printStackTrace();
                }
            }
        }
    };

    public void openGiftWindow() {
        // The gift dialog opens only when both uid and stream are known, and the cast needs the
        // dialog to be hosted by LiveAudienceActivity.
        if (!TextUtils.isEmpty(mLiveUid) && !TextUtils.isEmpty(mStream)) {
            LiveGiftDialogFragment fragment = new LiveGiftDialogFragment();
            fragment.setLiveGuardInfo(mGuardInfo);
            Bundle bundle = new Bundle();
            bundle.putString("liveUid", mLiveUid);
            bundle.putString("liveStream", mStream);
            fragment.setArguments(bundle);
            fragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LiveGiftDialogFragment");
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the in-flight request by its tag and removes the queued runnable, so nothing
        // updates this dialog after it is destroyed.
        HttpUtil.cancel("getDayGiftRank");
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
