/*
 * Shows the betting page for the lottery type passed in the intent. main wires the views and
 * starts a one-second tick. loadData fetches the round info, and showView fills in the name,
 * issue, balance and last result; on the first load only, it also builds one tab per play way. A
 * tab tap runs selectWay, which clears the shared mSelected set and swaps the option list, while
 * option taps post showBet, which opens, updates or dismisses the LotteryBetFragment from that
 * set. The tick counts down to sealing and, once the draw time has passed, reloads every third
 * second.
 */
package com.albetix.phone.activity;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryOptionAdapter2;
import com.albetix.phone.adapter.LotteryResultAdapter;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.dialog.LotteryBetFragment;
import com.albetix.phone.dialog.LotteryResHistoryFragment;
import com.albetix.phone.dialog.MyBetFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 普通彩种(没有大厅游戏界面的类型)的下注页，extra "lottery_type"。
 * 每个玩法一个标签，选中的选项交给底部的 LotteryBetFragment 下注，它从这里取类型和期号。
 */
public class LotteryActivity extends AbsActivity {
    /**
     * Lottery type from the intent extra; it is sent with each request and read back by the bet
     * fragment through getLotteryType.
     */
    private String mType;
    /**
     * Latest server response; it stays null until the first successful load, which updateTime and
     * getLotteryIssue both check for.
     */
    private JSONObject mData;
    private TextView mNameView, mIssueView, mTimeView, mMoneyView;
    private LinearLayout mTabs;
    private RecyclerView mOptionView, mLastView;
    private LotteryOptionAdapter2 mAdapter;
    /**
     * One set shared by reference with the adapter and the bet fragment, so all three see the same
     * selection.
     */
    private final Set<LotteryOptionBean> mSelected = new HashSet<>();
    /**
     * mWayOptions and mWayNames are filled in parallel, one entry per play way, and both are
     * indexed by mCurrent, which is also the tab position.
     */
    private final List<List<LotteryOptionBean>> mWayOptions = new ArrayList<>();
    private final List<String> mWayNames = new ArrayList<>();
    private int mCurrent;
    /**
     * Draw time in epoch seconds: the local clock at load time plus the server's remaining "time".
     * For example, now 1000 and time 90 give 1090.
     */
    private long mFinishTime;
    /**
     * Seconds before the draw at which betting closes.
     */
    private int mSealingTim;
    private LotteryBetFragment mBetFragment;
    private final Handler mHandler = new Handler();
    /**
     * Re-posts itself every second until onDestroy removes it.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            updateTime();
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected void main() {
        mType = getIntent().getStringExtra("lottery_type");
        mNameView = findViewById(R.id.tv_name);
        mIssueView = findViewById(R.id.tv_issue);
        mTimeView = findViewById(R.id.tv_time);
        mMoneyView = findViewById(R.id.money);
        mTabs = findViewById(R.id.linearlayout);
        mLastView = findViewById(R.id.lastRecyclerView);
        mLastView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btnCharge).setOnClickListener(v -> ChargeActivity.forward(mContext));
        findViewById(R.id.btnMyBet).setOnClickListener(v -> new MyBetFragment().show(getSupportFragmentManager(), "MyBetFragment"));
        findViewById(R.id.last_root).setOnClickListener(v -> {
            LotteryResHistoryFragment fragment = new LotteryResHistoryFragment();
            fragment.setType(mType);
            fragment.show(getSupportFragmentManager(), "LotteryResHistory");
        });
        mOptionView = findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        // 标题行占满一行
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the current way's list, so the grid must be re-laid out whenever mCurrent
                // changes; title rows take all 4 spans.
                return mWayOptions.get(mCurrent).get(position).getIsTitle() ? 4 : 1;
            }
        });
        mOptionView.setLayoutManager(manager);
        mAdapter = new LotteryOptionAdapter2(mContext);
        mAdapter.setSelectedSet(mSelected);
        // 适配器在回调之后才改选中集合，所以下注框在下一帧刷新
        mAdapter.setActionListener((bean, sub, isSelected, isRandom) -> {
            mOptionView.post(this::showBet);
            return true;
        });
        mOptionView.setAdapter(mAdapter);
        // Only the first load builds the tabs.
        loadData(true);
        // The tick may start before any data arrives; updateTime returns early while mData is
        // null.
        mHandler.postDelayed(mTick, 1000);
    }

    private void loadData(boolean isFirst) {
        HttpUtil.getHomeBetViewInfo(mType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info[0] carries the round JSON object.
                    mData = JSON.parseObject(info[0]);
                    showView(isFirst);
                } else {
                    ToastUtils.show(msg);
                    // Any nonzero code closes the page, on a reload as well as on the first load.
                    finish();
                }
            }
        });
    }

    private void showView(boolean isFirst) {
        mNameView.setText(mData.getString("name"));
        mIssueView.setText(WordUtil.getString(R.string.GameOrderDialogFragment_time, getLotteryIssue()));
        mSealingTim = mData.getIntValue("sealingTim");
        mFinishTime = System.currentTimeMillis() / 1000 + mData.getIntValue("time");
        String coin = mData.getString("left_coin");
        if (coin != null) {
            AppConfig.getInstance().getUserBean().setCoin(coin);
            // Balance is left_coin divided by 10, shown with two decimals: "1234" gives "123.40".
            // The raw string is stored on the user bean.
            setMoney(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coin) / 10.0));
        }
        JSONObject last = mData.getJSONObject("lastResult");
        if (last != null && last.getString("open_result") != null) {
            // Copied into an ArrayList from the comma-separated result string.
            List<String> results = new ArrayList<>(Arrays.asList(last.getString("open_result").split(",")));
            mLastView.setAdapter(new LotteryResultAdapter(mContext, mType, results));
        }
        JSONArray ways = mData.getJSONArray("ways");
        // Reloads refresh only the header, timer and last result; the tabs and option lists from
        // the first response are kept.
        if (!isFirst || ways == null) {
            return;
        }
        for (int i = 0; i < ways.size(); i++) {
            JSONObject way = ways.getJSONObject(i);
            mWayNames.add(way.getString("name"));
            mWayOptions.add(JSON.parseArray(way.getString("options"), LotteryOptionBean.class));
            TextView tab = new TextView(mContext);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(DpUtil.dp2px(12), 0, DpUtil.dp2px(12), 0);
            tab.setText(way.getString("st"));
            // Copy of the loop index so each tab's lambda captures its own way.
            int index = i;
            tab.setOnClickListener(v -> selectWay(index));
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (!mWayOptions.isEmpty()) {
            selectWay(0);
        }
    }

    /**
     * 换玩法时清空选择并收起下注框
     */
    private void selectWay(int index) {
        mCurrent = index;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#FE0B78") : Color.parseColor("#333333"));
        }
        // The selection is cleared before the list changes, so the showBet call below finds it
        // empty and closes the bet fragment.
        mSelected.clear();
        mAdapter.setSubIndex(index);
        mAdapter.setList(mWayOptions.get(index));
        showBet();
    }

    private void showBet() {
        // With nothing selected, the fragment is dismissed if it is showing and the bottom padding
        // is removed.
        if (mSelected.isEmpty()) {
            if (mBetFragment != null && mBetFragment.isAdded()) {
                mBetFragment.dismiss();
            }
            resetViewFrame(false);
            return;
        }
        // Bet label built as lottery name plus way name, for example "A" and "B" give "A-B".
        String way = mData.getString("name") + "-" + mWayNames.get(mCurrent);
        // A fresh fragment is created when none exists or the previous one was closed; an open one
        // just gets the new selection.
        if (mBetFragment == null || !mBetFragment.isAdded()) {
            mBetFragment = new LotteryBetFragment();
            mBetFragment.setOptionBeanSet(mSelected, way);
            mBetFragment.show(getSupportFragmentManager(), "LotteryBetFragment");
            resetViewFrame(true);
        } else {
            mBetFragment.setOptionBeanSet(mSelected, way);
        }
    }

    /**
     * 封盘前显示剩余时间；开奖后每 3 秒重新拉取，直到拿到下一期
     */
    private void updateTime() {
        if (mData == null) {
            return;
        }
        // Remaining seconds to the draw. With sealing 30: time 95 shows a 65-second countdown,
        // time 20 shows "bet end(20)", and a negative time shows "(0)".
        long time = mFinishTime - System.currentTimeMillis() / 1000;
        if (time > mSealingTim) {
            mTimeView.setText(TimeUtil.secToTime((int) (time - mSealingTim)));
        } else {
            mTimeView.setText(String.format(Locale.ENGLISH, "%s(%s)", WordUtil.getString(R.string.LobbyLotteryVC_betEnd), Math.max(time, 0)));
        }
        // After the draw, this reloads at -3, -6, … (Java's % gives 0 for these). Each reload
        // resets mFinishTime, so polling stops once the next issue pushes time above zero.
        if (time < 0 && time % 3 == 0) {
            loadData(false);
        }
    }

    public String getLotteryType() {
        return mType;
    }

    public String getLotteryIssue() {
        // Returns an empty issue before the first load.
        return mData == null ? "" : mData.getString("issue");
    }

    public void setMoney(String balance) {
        mMoneyView.setText(balance);
    }

    /**
     * 下注框打开时给选项列表留出底部空间；关闭时清掉选择
     */
    public void resetViewFrame(boolean show) {
        mOptionView.setPadding(0, 0, 0, show ? DpUtil.dp2px(260) : 0);
        // Closing the bet area asks the adapter to drop any remaining selections.
        if (!show && !mSelected.isEmpty()) {
            mAdapter.clearAllSelected();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the tick so it stops once the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
