/*
 * Bottom betting panel for a lottery type in a live room, configured by setTypeAndLiveID and
 * filled from getBetViewInfo. Each successful reply replaces mData and goes through showView,
 * which sets the logo, name, chip, local finish time, a one-second CountDownTimer, the last result
 * and the balance; tabs and option pager are built only on the first load. The countdown is
 * computed from mFinishTime, and the data is reloaded when the timer ends, every 3 seconds after
 * the draw time, or on an open-award push for this type. A bet sends the saved chip amount once
 * per selected option on the visible page.
 */
package com.albetix.phone.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.LotteryOptionPagerAdapter;
import com.albetix.phone.adapter.LotteryResultBetAdapter;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 直播间里快三(26)的下注面板，4-8 沿用本类(28/30/29/31/水果拉霸)。
 * 布局同 SubLotteryFragment2；选中的选项按当前筹码直接下注(Betting)，倒计时按 getBetViewInfo 的 time 自己走，同 SubLotteryFragment2。
 */
public class SubLotteryFragment3 extends AbsDialogFragment implements View.OnClickListener {
    /**
     * Lottery type; sent with every request and compared against the type in onOpenAward.
     */
    private String mType;
    /**
     * Anchor uid of the room; null unless setTypeAndLiveID was called, in which case the
     * anchor-only hiding does not apply.
     */
    private String mLiveUid;
    /**
     * Latest getBetViewInfo reply; null until the first reply arrives, which is why UpdateShowInfo
     * returns early.
     */
    private JSONObject mData;
    /**
     * Lottery name from the reply, used as the prefix of the bet description.
     */
    private String title;
    private ImageView mLogoView;
    private ImageView chipLogo;
    private TextView mTimeView;
    private TextView mMoneyView;
    private TextView tvName;
    private TextView tv_amount;
    private LinearLayout llContainer;
    private ViewPager mViewPager;
    private RecyclerView mLastResultView;
    private LotteryOptionPagerAdapter opAdapter;
    private CountDownTimer mTimer;
    /**
     * Index of the visible pager page; bet() reads the selected options and the title of this
     * page.
     */
    private int currentPos;
    /**
     * Epoch seconds at which the current issue draws, computed as the current time plus the
     * reply's time.
     */
    private long mFinishTime;
    /**
     * Seconds before the draw during which betting is closed; the countdown shows the time left
     * minus this value.
     */
    private int mSealingTim;
    /**
     * True while a Betting request is pending; cleared in both onSuccess and onError.
     */
    private boolean isBetting;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sub_lottery2;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Lets touches outside the panel reach the live room window behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLogoView = mRootView.findViewById(R.id.logo);
        tvName = mRootView.findViewById(R.id.tv_name);
        mTimeView = mRootView.findViewById(R.id.tv_time);
        mMoneyView = mRootView.findViewById(R.id.money);
        llContainer = mRootView.findViewById(R.id.linearlayout);
        mViewPager = mRootView.findViewById(R.id.viewpager);
        chipLogo = mRootView.findViewById(R.id.iv_go);
        tv_amount = mRootView.findViewById(R.id.tv_amount);
        mLastResultView = mRootView.findViewById(R.id.lastRecyclerView);
        mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // 牛牛(红蓝)那一套只有 SubLotteryFragment2 用
        mRootView.findViewById(R.id.last_root).setVisibility(View.GONE);
        mRootView.findViewById(R.id.ll_records2).setVisibility(View.GONE);
        mRootView.findViewById(R.id.openNewgame).setVisibility(View.GONE);
        // 主播在自己的房间里没有游戏中心和礼物
        if (mLiveUid != null && mLiveUid.equals(AppConfig.getInstance().getUid())) {
            mRootView.findViewById(R.id.game_center).setVisibility(View.GONE);
            mRootView.findViewById(R.id.btn_gift).setVisibility(View.GONE);
        }
        // Every listed view routes to onClick; the gift and game center buttons keep their
        // listeners when hidden but cannot be tapped while gone.
        int[] ids = {R.id.btn_close, R.id.btn_chat, R.id.btn_gift, R.id.btn_red_pack, R.id.game_center, R.id.btnCharge,
                R.id.btnMyBet, R.id.iv_go, R.id.tv_history_records, R.id.tv_last_records, R.id.tv_play_desc};
        for (int id : ids) {
            mRootView.findViewById(id).setOnClickListener(this);
        }
        // Placeholder until the first reply sets mData and starts the timer.
        mTimeView.setText("--");
        // true builds the tabs; later reloads pass false so the tabs are not added twice.
        loadData(true);
    }

    public void loadData(boolean isFirst) {
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Each reply replaces mData entirely, including the issue that the next bet
                    // will use.
                    mData = JSON.parseObject(info[0]);
                    showView(isFirst);
                } else {
                    ToastUtils.show(msg);
                    // Any failed load closes the panel, including reloads started by the timer;
                    // the activity check skips the close once the fragment is detached.
                    if (getActivity() != null) {
                        dismissAllowingStateLoss();
                    }
                }
            }
        });
    }

    private void showView(boolean isFirst) {
        ImgLoader.displayAvatar(mData.getString("logo"), mLogoView);
        title = mData.getString("name");
        tvName.setText(title);
        // The chip amount and image come from saved preferences, defaulting to 2 and the first
        // chip, so the choice survives reopening the panel.
        tv_amount.setText(SpUtil.getInstance().getIntValue("current_amount", 2) + "");
        chipLogo.setImageResource(SpUtil.getInstance().getIntValue("current_resid", R.mipmap.ic_chip_1));
        mSealingTim = mData.getIntValue("sealingTim");
        // Example: time 65 at a current time of 1000 gives mFinishTime 1065; with sealingTim 15,
        // the countdown shows 50 seconds of betting left.
        mFinishTime = System.currentTimeMillis() / 1000 + mData.getIntValue("time");
        // The old timer is cancelled before a new one is made, so reloads never leave two timers
        // ticking.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // 每秒刷新倒计时，本期结束时重新拉取期号、上期结果和余额（拿到的还是旧期时一秒后再拉）
        mTimer = new CountDownTimer(Math.max(mData.getIntValue("time"), 1) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer holds no count of its own; every tick recomputes the display from
                // mFinishTime via UpdateShowInfo, passing null.
                UpdateShowInfo(null);
            }

            @Override
            public void onFinish() {
                // At the end of the period the next issue is requested; showView then starts a
                // fresh timer.
                loadData(false);
            }
        };
        mTimer.start();
        JSONObject last = mData.getJSONObject("lastResult");
        if (last != null && last.getString("open_result") != null) {
            // open_result is a comma-separated list, one entry per drawn value, shown in a
            // horizontal row.
            List<String> results = Arrays.asList(last.getString("open_result").split(","));
            mLastResultView.setAdapter(new LotteryResultBetAdapter(mContext, getType(), results));
        }
        // The balance is updated only when the reply carries left_coin.
        if (mData.getString("left_coin") != null) {
            onMoneyChangePB(mData.getString("left_coin"));
        }
        // Tabs and pager are built once; later replies update the timer, result and balance, while
        // the pager keeps the adapter built from the first reply.
        if (isFirst && mData.getJSONArray("ways") != null) {
            initTabView();
        }
    }

    /**
     * 每个玩法一个标签，页面用 LotteryOptionPagerAdapter
     */
    private void initTabView() {
        JSONArray ways = mData.getJSONArray("ways");
        for (int i = 0; i < ways.size(); i++) {
            TextView tx = new TextView(mContext);
            tx.setGravity(Gravity.CENTER);
            tx.setTextColor(Color.WHITE);
            tx.setText(ways.getJSONObject(i).getString("st"));
            // Copied for the lambda; tapping a tab moves the pager, and the page listener then
            // moves the highlight.
            int index = i;
            tx.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            // Width 0 with weight 1 gives every tab an equal share of the row.
            llContainer.addView(tx, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        opAdapter = new LotteryOptionPagerAdapter(mContext, mData);
        mViewPager.setAdapter(opAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                selectTab();
            }
        });
        // Called once directly because the page listener does not fire for the initial page 0.
        selectTab();
    }

    private void selectTab() {
        // Only the tab at currentPos gets the highlight background; all the others are cleared.
        for (int i = 0; i < llContainer.getChildCount(); i++) {
            View tab = llContainer.getChildAt(i);
            if (i == currentPos) {
                tab.setBackgroundResource(R.drawable.bg_btn_bet_title);
            } else {
                tab.setBackground(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = (FragmentActivity) mContext;
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_chat:
                // Hides the panel's content instead of dismissing it, so the timer and the data
                // stay alive while the chat window is open.
                mRootView.setVisibility(View.GONE);
                ((LiveActivity) mContext).openChatWindow();
                break;
            case R.id.btn_gift:
                ((LiveAudienceActivity) mContext).openGiftWindow();
                break;
            case R.id.btn_red_pack:
                ((LiveActivity) mContext).openRedPackSendWindow();
                // The red-pack window takes the place of this panel, so the panel is dismissed.
                dismiss();
                break;
            case R.id.game_center:
                ((LiveAudienceActivity) mContext).openLotteryWindow();
                dismiss();
                break;
            case R.id.btnCharge:
                ChargeActivity.forward(mContext);
                break;
            case R.id.btnMyBet:
                bet();
                break;
            case R.id.iv_go: {
                ChipSettingFragment fragment = new ChipSettingFragment();
                fragment.setChipListener(new ChipSettingFragment.ChipListener() {
                    @Override
                    public void onSelected(ChipBean bean) {
                        tv_amount.setText(bean.getAmount() + "");
                        chipLogo.setImageResource(bean.getResId());
                        // Saved so showView and bet() pick up the new chip on the next load or
                        // bet.
                        SpUtil.getInstance().setIntValue("current_resid", bean.getResId());
                        SpUtil.getInstance().setIntValue("current_amount", bean.getAmount());
                    }
                });
                fragment.show(activity.getSupportFragmentManager(), "ChipSetting");
                break;
            }
            case R.id.tv_history_records:
                new MyBetFragment().show(activity.getSupportFragmentManager(), "MyBetFragment");
                break;
            case R.id.tv_last_records: {
                LotteryResHistoryFragment fragment = new LotteryResHistoryFragment();
                fragment.setType(getType());
                fragment.show(activity.getSupportFragmentManager(), "LotteryResHistory");
                break;
            }
            case R.id.tv_play_desc: {
                // The lottery type, user uid and token are appended as query values to the article
                // address for the current server language.
                String url = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s", HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer, getType(), AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
                WebFragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putBoolean("web_title_hide", false);
                fragment.setArguments(bundle);
                fragment.show(activity.getSupportFragmentManager(), "WebFragment");
                break;
            }
        }
    }

    /**
     * 当前页选中的每个选项各下当前筹码的金额
     */
    private void bet() {
        // Selections come from the adapter for the visible page only; picks on other pages are not
        // part of this bet.
        List<LotteryOptionBean> betList = opAdapter == null ? null : opAdapter.getList(currentPos);
        if (betList == null || betList.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        int amount = SpUtil.getInstance().getIntValue("current_amount", 2);
        // Example: coin "500" gives 50.0; a chip of 2 on 3 options needs 6, so the bet passes,
        // while 30 options at 2 would need 60 and be refused.
        if (Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0 < amount * betList.size()) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        // Checked after validation, so a second tap while a bet is pending does nothing and sends
        // no duplicate request.
        if (isBetting) {
            return;
        }
        JSONArray moneys = new JSONArray();
        JSONArray ways = new JSONArray();
        // Parallel arrays: position i of moneys is the stake for the option title at position i of
        // ways.
        for (LotteryOptionBean bean : betList) {
            moneys.add(amount);
            ways.add(bean.getTitle());
        }
        isBetting = true;
        // The issue comes from the latest reply, and the description joins the lottery name and
        // the current tab title with a dash.
        HttpUtil.Betting(getType(), moneys.toString(), ways.toString(), System.currentTimeMillis() / 1000, mData.getString("issue"), title + "-" + opAdapter.getTitle(currentPos), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isBetting = false;
                if (code == 0) {
                    ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                    // The reply's left_coin updates both the cached user coin and the shown
                    // balance, so the next balance check uses the new value.
                    onMoneyChangePB(JSON.parseObject(info[0]).getString("left_coin"));
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError() {
                isBetting = false;
            }
        });
    }

    public String getType() {
        return mType;
    }

    public JSONObject getData() {
        return mData;
    }

    /**
     * 在 show 之前调用
     */
    public void setTypeAndLiveID(String type, String liveID) {
        // Must run before show, because onActivityCreated and the first load read both values.
        mType = type;
        mLiveUid = liveID;
    }

    /**
     * 本面板的倒计时每秒调用，直播间彩种的面板直播间也每秒调用。时间按本面板拿到的期号自己算：开奖后每 3 秒重新拉取，直到拿到下一期
     */
    public void UpdateShowInfo(String info) {
        if (mData == null) {
            return;
        }
        // Seconds left until the draw; this goes negative once the issue's time has passed.
        long time = mFinishTime - System.currentTimeMillis() / 1000;
        // Example: with 65 left and sealing 15 the countdown shows 50; at 10 left it shows the
        // closed label with (10); past the draw it shows (0).
        if (time > mSealingTim) {
            mTimeView.setText(TimeUtil.secToTime((int) (time - mSealingTim)));
        } else {
            mTimeView.setText(String.format(Locale.ENGLISH, "%s(%s)", WordUtil.getString(R.string.LobbyLotteryVC_betEnd), Math.max(time, 0)));
        }
        // Java's remainder keeps the sign, so -3, -6, -9 give 0 and trigger a reload every 3
        // seconds until a reply with a new time arrives.
        if (time < 0 && time % 3 == 0) {
            loadData(false);
        }
    }

    /**
     * 直播间收到本彩种开奖，重新拉取一次
     */
    public void onOpenAward(JSONObject obj) {
        // Awards for other types are ignored; a match reloads at once instead of waiting for the
        // countdown.
        if (obj.getString("lotteryType").equals(getType())) {
            loadData(false);
        }
    }

    public void onMoneyChange(String balance) {
        mMoneyView.setText(balance);
    }

    /**
     * 服务端金额是十倍：500 显示 50.00
     */
    public void onMoneyChangePB(String coin) {
        // Stores the raw server value, so any code reading the user coin must still divide it by
        // 10.
        AppConfig.getInstance().getUserBean().setCoin(coin);
        onMoneyChange(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coin) / 10.0));
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            // Stops further ticks, which would otherwise keep calling UpdateShowInfo and loadData
            // after the panel is destroyed.
            mTimer.cancel();
        }
        // Drops a pending view-info load when the panel is destroyed.
        HttpUtil.cancel("getBetViewInfo");
        super.onDestroy();
    }
}
