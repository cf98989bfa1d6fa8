/*
 * Shows a bottom-anchored betting dialog for one lottery type in a live room, built from a server
 * reply fetched for that type and the streamer uid. onActivityCreated binds the views and calls
 * loadData. loadData stores the reply in mData and showView renders it: name, logo, chip, balance,
 * last draw result and, on the first load, one tab per betting way linked to a ViewPager of
 * options. A once-per-second CountDownTimer works out the remaining and sealing time from
 * mFinishTime, passes it to the shared BettingConfirmFragment and asks the socket for a draw sync
 * when the draw is overdue. onOpenAward reloads after a draw, and onDestroy stops the timer, the
 * request and the bet sub-dialog.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.czy1121.view.CornerLabelView;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.LotteryOptionPagerAdapter;
import com.albetix.phone.adapter.LotteryResultBetAdapter;
import com.albetix.phone.adapter.LotteryResultNiuniuAdapter;
import com.albetix.phone.bean.BetStatus;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.socket.SocketChatUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DisplayHelper;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The host is expected to be LiveAudienceActivity or LiveAnchorActivity, since fragment managers
 * and window actions are reached by casting mContext. setTypeAndLiveID is expected before showing,
 * because loadData sends mType and mLiveUid and showView branches on mType.
 */
public class SubLotteryFragment2 extends AbsDialogFragment implements View.OnClickListener {
    private ViewPager mViewPager;
    private String mLiveUid;
    private String mType;
    /**
     * Latest betting-view reply, replaced on each successful loadData and read by the timer, the
     * tab builder, the pager adapter and getData.
     */
    private JSONObject mData;
    private ImageView mLogoView;
    private TextView mTimeView;
    private TextView mMoneyView;
    private TextView win_t1;
    private TextView win_t2;
    private CornerLabelView image_win_i1;
    private CornerLabelView image_win_i2;
    private LotteryOptionPagerAdapter opAdapter;
    private LinearLayout llContainer;
    private CountDownTimer mTimer;
    /**
     * Epoch second at which the current round is drawn, set in showView as now plus the reply's
     * "time"; e.g. now 1000 plus time 90 gives 1090.
     */
    private long mFinishTime;
    /**
     * Seconds before mFinishTime at which betting closes; once fewer remain, the timer text
     * switches to the bet-end message.
     */
    private int mSealingTim; //封盘时间
    private String title;
    private String balance;
    /**
     * Tab labels in page order, so list index equals ViewPager position and the scroll listener
     * can highlight by index.
     */
    private List<TextView> tabViews = new ArrayList<>();
    /**
     * Set by onOpenAward; the next timer tick with no time left skips the sync request and clears
     * it again.
     */
    private boolean mSynced;
    private ImageView chipLogo;
    private TextView tv_amount;
    private TextView tvName;
    /**
     * Reused confirm dialog, looked up by the "BettingConfirm" tag so an instance already in the
     * fragment manager keeps receiving timer updates.
     */
    private BettingConfirmFragment bettingConfirmFragment;
    //上一期开奖开始/////////////////////////
    private RecyclerView mLastResultView;
    private  RecyclerView lastRecyclerViewniu1;
    private  RecyclerView lastRecyclerViewniu2;
    private LinearLayout ll_records;
    private View last_root;
    private LinearLayout ll_records2;
    /**
     * ViewPager page last selected; btnMyBet takes the bet list and titles of this page. Starts at
     * 0.
     */
    private int currentPos;
    //上一期开奖结束///////////////////////////

    private BetStatus betStatus;
    /**
     * Static, so it is shared by every instance; reset to true on each open and set false only by
     * the openNewgame click, which makes onDestroy skip posting the closing BetStatus.
     */
    private static boolean hidenWindowNotification = true;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sub_lottery2;
    }
    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }
    public ImageView  gameCenter;
    public TextView mBtn_chat;
    public RelativeLayout dialogtop;
    public ImageView  mBtn_gift;
    public ImageView mBtn_red_pack;
    public ImageView mBtn_close;
    public ImageView  openNewgame;
    @Override
    protected void setWindowAttributes(Window window) {
 window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Binds views and listeners, resolves the shared confirm fragment, then starts the first
        // load; every view lookup happens before loadData because showView writes into them.
        super.onActivityCreated(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Each new dialog starts with the flag set, so a previous openNewgame click does not
        // suppress this dialog's closing event.
        hidenWindowNotification = true;
        betStatus = new BetStatus();
        // Status "0" is posted when the dialog opens; onDestroy posts status "1" on the same
        // object.
        betStatus.setStatus("0");
        EventBus.getDefault().post(betStatus);
        mLogoView = mRootView.findViewById(R.id.logo);
        if(getType()!=null && getType().equals("10")){
            mLogoView.setVisibility(View.GONE);
        }
        mBtn_chat = mRootView.findViewById(R.id.btn_chat);
        mBtn_gift = mRootView.findViewById(R.id.btn_gift);
        mBtn_red_pack = mRootView.findViewById(R.id.btn_red_pack);
        mBtn_close = mRootView.findViewById(R.id.btn_close);
        gameCenter = mRootView.findViewById(R.id.game_center);
        openNewgame = mRootView.findViewById(R.id.openNewgame);
        // openNewgame shows only when the type is "26" and the server language is "zh-cn";
        // otherwise it is hidden.
        if(getType()!=null && getType().equals("26")&& AppConfig.currentLanguageServer.equals("zh-cn")){
            openNewgame.setVisibility(View.VISIBLE);
        }else  {
            openNewgame.setVisibility(View.GONE);
        }
        openNewgame.setOnClickListener(this::onClick);
        mBtn_close.setOnClickListener(this::onClick);
        mBtn_red_pack.setOnClickListener(this);
        mBtn_chat.setOnClickListener(this::onClick);
        // When the viewer is the streamer (live uid equals own uid), the game center and gift
        // buttons are hidden.
        if(mLiveUid!=null && mLiveUid.equals(AppConfig.getInstance().getUid())){
            gameCenter.setVisibility(View.GONE);
            mBtn_gift.setVisibility(View.GONE);
        }
        mBtn_gift.setOnClickListener(this::onClick);
        gameCenter.setOnClickListener(this::onClick);

        CommonUtil.startShakeByPropertyAnim(gameCenter, 0.8f, 1f, 15, 1500, -1);
        CommonUtil.startShakeByPropertyAnim(mBtn_gift, 0.8f, 1f, 15, 1500, -1);
        mTimeView = mRootView.findViewById(R.id.tv_time);
        tvName = mRootView.findViewById(R.id.tv_name);
        llContainer = mRootView.findViewById(R.id.linearlayout);
        mViewPager = mRootView.findViewById(R.id.viewpager);
        TextView btnCharge = mRootView.findViewById(R.id.btnCharge);
        TextView btnMyBet = mRootView.findViewById(R.id.btnMyBet);
        //余额
        mMoneyView = mRootView.findViewById(R.id.money);
        win_t1 = mRootView.findViewById(R.id.win_t1);
        win_t2 = mRootView.findViewById(R.id.win_t2);
        image_win_i1 = mRootView.findViewById(R.id.image_win_i1);
        image_win_i2 = mRootView.findViewById(R.id.image_win_i2);
        // Alpha 77 of 255 makes the tab strip background about 30% opaque.
        llContainer.getBackground().setAlpha(77);
        //上一期/////////////////////////
        mLastResultView = mRootView.findViewById(R.id.lastRecyclerView);
        lastRecyclerViewniu1 = mRootView.findViewById(R.id.lastRecyclerViewniu1);
        lastRecyclerViewniu2 = mRootView.findViewById(R.id.lastRecyclerViewniu2);
        last_root = mRootView.findViewById(R.id.last_root);
        ll_records = mRootView.findViewById(R.id.ll_records);
        ll_records2 = mRootView.findViewById(R.id.ll_records2);
        chipLogo = mRootView.findViewById(R.id.iv_go);
        tv_amount = mRootView.findViewById(R.id.tv_amount);
        //上一期/////////////////
        mRootView.findViewById(R.id.tv_history_records).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_last_records).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_history_records2).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_last_records2).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_play_desc).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_play_desc2).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_go).setOnClickListener(this);
        btnCharge.setOnClickListener(this);
        btnMyBet.setOnClickListener(this);
        // The fragment manager comes from whichever of the two live activities hosts the dialog,
        // and stays null for any other host.
        FragmentManager fm = null;
        if (mContext instanceof LiveAudienceActivity) {
            fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }

        // An existing "BettingConfirm" fragment is reused so that only one confirm dialog is
        // tracked; a new one is created only when none is registered.
        bettingConfirmFragment = (BettingConfirmFragment) fm.findFragmentByTag("BettingConfirm");
        if (bettingConfirmFragment == null) {
            bettingConfirmFragment = new BettingConfirmFragment();
        }
        // Sealing time stays 0 until showView reads it from the reply.
        mSealingTim = 0;
        dialogtop = mRootView.findViewById(R.id.dialogtop);
        // true marks the first load, so showView builds the tabs and resets the time text.
        loadData(true);
    }


    private void loadData(boolean isFist) {
        // Requests the betting view for this type and live uid; on code 0 the first info string
        // becomes mData and showView renders it.
        HttpUtil.getBetViewInfo(getType(), mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    showView(isFist);
                } else {
                    ToastUtils.show(msg);
                    FragmentManager fm = null;
                    if (mContext instanceof LiveAudienceActivity) {
                        fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
                    } else if (mContext instanceof LiveAnchorActivity) {
                        fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
                    }
                    // Exceptions from dismiss are caught so that a failing close does not escape
                    // the HTTP callback.
                    try {
                       if (fm != null && getActivity() != null) {
                           dismiss();
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                }
            }
        });
    }

    private void showView(boolean isFist) {
        // Rendering runs inside one try, so a missing or malformed field stops every later step of
        // this call without closing the dialog.
        try {
            ImgLoader.displayAvatar(parseKey(mData, "logo"), mLogoView);
            // Chip amount and icon come from preferences saved by chipListener; the defaults are
            // amount 2 and ic_chip_1.
            int chip_amount = SpUtil.getInstance().getIntValue("current_amount", 2);
            int chipResid = SpUtil.getInstance().getIntValue("current_resid", R.mipmap.ic_chip_1);
            title = parseKey(mData, "name");
            tvName.setText(title);
            tv_amount.setText(chip_amount+"");
            chipLogo.setImageResource(chipResid);
            // sealingTim and time are unboxed, so a reply without them throws here, before the
            // timer starts.
            mSealingTim = mData.getInteger("sealingTim");
            int time = mData.getInteger("time");
            mFinishTime = System.currentTimeMillis() / 1000L + time;
            // The old timer is cancelled first so that a reload from onOpenAward leaves only one
            // ticking timer.
            if (mTimer != null) {
                mTimer.cancel();
            }
            //倒计时：过了开奖时间也继续，直到开奖结果重新加载（onOpenAward）或弹窗关闭
            mTimer = new CountDownTimer(Long.MAX_VALUE / 2, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining seconds are recomputed from the wall clock on every tick instead
                    // of from millisUntilFinished, which stays huge.
                    long currentTime = System.currentTimeMillis() / 1000L;
                    long time = mFinishTime - currentTime;
                    // Text shows the time left until sealing; e.g. time 65 and sealing 5 give
                    // secToTime(60).
                    String content = TimeUtil.secToTime((int)(time - mSealingTim));
                    // Inside the sealing window the bet-end message is shown with the raw seconds
                    // to the draw; e.g. time 3 with sealing 5 gives "(3)" after the message.
                    if(time<mSealingTim){
                        content = String.format(Locale.ENGLISH,"%s(%s)", WordUtil.getString(R.string.LobbyLotteryVC_betEnd),time);
                    }

                    // While time is positive the confirm dialog gets the data and text; from 0 on
                    // it gets onFinish on every tick.
                    if (bettingConfirmFragment != null && time > 0) {
                        bettingConfirmFragment.onTimer(mData, content);
                    } else if (bettingConfirmFragment != null) {
                        bettingConfirmFragment.onFinish();
                    }

                    if (time <= 0 ) {
                        // 倒计时结束后若仍未收到开奖结果,每隔两秒主动请求同步
                        if (time <= -1 && time%2==0 && !mSynced){
                           if (mContext instanceof LiveAudienceActivity) {
                                SocketChatUtil.sendLotterySync(((LiveAudienceActivity) mContext).getSocketClient(), getType());
                            }else if (mContext instanceof LiveAnchorActivity){
                                SocketChatUtil.sendLotterySync(((LiveActivity) mContext).getSocketClient(), getType());
                            }
                        }
                        // Cleared on every tick with no time left, so mSynced suppresses at most
                        // one sync request.
                        mSynced = false;
                    }
                }
                @Override
                public void onFinish() {
            if (bettingConfirmFragment != null) {
                bettingConfirmFragment.onFinish();
            }
             }
            };
            mTimer.start();
            // open_result is split on commas; a missing lastResult or key gives "", which splits
            // into a one-element list holding "".
            List<String> results = Arrays.asList(parseKey(mData.getJSONObject("lastResult"), "open_result").split(","));
            // Type "10" shows two card rows and a winner badge built from lastResult.vs; every
            // other type shows one row of comma-separated results.
            if(getType().equals("10")){
                last_root.setVisibility(View.VISIBLE);
                ll_records.setVisibility(View.GONE);
                ll_records2.setVisibility(View.VISIBLE);
                last_root.setOnClickListener(this::onClick);
                // Both sides are read from lastResult.vs, and a missing vs or side throws into the
                // outer catch.
                JSONObject redResult = mData.getJSONObject("lastResult").getJSONObject("vs").getJSONObject("red");
                JSONObject blueResult = mData.getJSONObject("lastResult").getJSONObject("vs").getJSONObject("blue");
                String redNiu = parseKey(redResult,"niu");
                String blueNiu = parseKey(blueResult,"niu");
                // The blue value goes to the first text view and red to the second, matching the
                // badge order below.
                win_t1.setText(blueNiu);
                win_t2.setText(redNiu);
                mLastResultView.setVisibility(View.GONE);
                lastRecyclerViewniu1.setVisibility(View.VISIBLE);
                lastRecyclerViewniu2.setVisibility(View.VISIBLE);
                lastRecyclerViewniu1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                lastRecyclerViewniu2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                JSONArray blueResults =  blueResult.getJSONArray("pai");
                JSONArray redResults =  redResult.getJSONArray("pai");
                List<String> blueCards = new ArrayList<>();
                List<String> redCards = new ArrayList<>();
                for(Object str: blueResults){
                    blueCards.add((String) str);
                }
                for(Object str: redResults){
                    redCards.add((String) str);
                }
                JSONObject last_result = mData.getJSONObject("lastResult");
               String another = parseKey(last_result,"open_result_another");
               // The winner badge is chosen from the first character of open_result_another: if it
               // contains the blue label the first badge shows, otherwise the second.
               String anotherFirst = another.substring(0, 1);
                if(anotherFirst.contains(WordUtil.getString(R.string.OpenAward_NiuNiu_Blue))){
                    image_win_i1.setVisibility(View.VISIBLE);
                    image_win_i2.setVisibility(View.GONE);
                }else{
                    image_win_i1.setVisibility(View.GONE);
                    image_win_i2.setVisibility(View.VISIBLE);
                }

                LotteryResultNiuniuAdapter blueResultAdapter = new LotteryResultNiuniuAdapter(blueCards, R.layout.item_niu);
                lastRecyclerViewniu1.setAdapter(blueResultAdapter);
                LotteryResultNiuniuAdapter redResultAdapter = new LotteryResultNiuniuAdapter(redCards, R.layout.item_niu);
                lastRecyclerViewniu2.setAdapter(redResultAdapter);

            }else{
                last_root.setVisibility(View.GONE);
                ll_records.setVisibility(View.VISIBLE);
                ll_records2.setVisibility(View.GONE);
                mLastResultView.setVisibility(View.VISIBLE);
                mLastResultView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                LotteryResultBetAdapter mLastResultAdapter = new LotteryResultBetAdapter(mContext, getType(),results);
                mLastResultView.setAdapter(mLastResultAdapter);
                lastRecyclerViewniu1.setVisibility(View.GONE);
                lastRecyclerViewniu2.setVisibility(View.GONE);
            }
            try {
                // Inner try so that a missing or bad left_coin skips only the balance update and
                // still lets the tabs be built.
                double d = mData.getFloat("left_coin");
                // Stored coin is shown divided by ten with two decimals; e.g. 1234 becomes
                // "123.40". The undivided value is written to the user bean.
                balance = String.format(Locale.ENGLISH, "%.2f", (d / 10));
                mMoneyView.setText(balance);
                AppConfig.getInstance().getUserBean().setCoin(""+d);  //同步金额
            } catch (Exception e) {
            }
            // Tabs are built only on the first load. Reloads from onOpenAward refresh data only,
            // because initTabView would append a second set of tabs to llContainer (it clears
            // tabViews, not the container).
            if (isFist) {
                initTabView();
            }
            // The first load shows "--"; later text arrives only through UpdateShowInfo, since the
            // timer sends its text to the confirm fragment, not to this view.
            if (isFist) {
                mTimeView.setText("--");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTabView() {
        // Builds one equal-width TextView tab per entry of "ways" (its "st" text), adds it to
        // llContainer and then attaches the option pager for mData.
        tabViews.clear();
        List<String> ways = new ArrayList<>();
        JSONArray array = mData.getJSONArray("ways");
        for (Object obj : array) {
            ways.add(((JSONObject) obj).getString("st"));
        }

        int size = ways.size();
        for (int i = 0; i < ways.size(); i++) {
            String txType = ways.get(i);
            TextView tx = new TextView(mContext);
            tx.setGravity(Gravity.CENTER);
            tx.setText(txType);
            // Text size converts the dimension's pixels to sp, so the tab matches button_text_size
            // on any density.
            tx.setTextSize(DisplayHelper.px2sp(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.button_text_size)));
            // View id is 1000 plus the index, and the click handler subtracts 1000 to pick the
            // page; e.g. id 1002 selects page 2.
            tx.setId(i + 1000);
            tx.setTextColor(Color.WHITE);
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    mViewPager.setCurrentItem(id - 1000);
                }
            });
            // Only the first tab starts highlighted, at alpha 178 of 255, matching the pager's
            // initial page 0.
            if (i == 0) {
                tx.setBackgroundResource(R.drawable.bg_btn_bet_title);
                tx.getBackground().setAlpha(178);
            } else {
                tx.setBackground(null);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            // With two or fewer tabs each label stays on one line; with more, labels longer than 7
            // characters get two lines.
            if (size <= 2) {
                tx.setSingleLine();
            } else {
                if (txType.length() > 7) {
                    tx.setLines(2);
                }
            }
            // Margins are raw pixels, not dp.
            params.setMargins(20, 10, 20, 10);
            llContainer.addView(tx, params);
            tabViews.add(tx);
        }

        // The pager adapter gets all of mData and provides the per-page bet lists and titles that
        // btnMyBet reads.
        opAdapter = new LotteryOptionPagerAdapter(mContext, mData);
        mViewPager.setAdapter(opAdapter);
        opAdapter.setActionListener(new LotteryOptionPagerAdapter.ActionListener() {
            @Override
            public void onItemClick(LotteryOptionBean bean) {

            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Highlights the tab at the scroll's position and clears the others; during a drag
                // the position is the left page, so the highlight follows the page mostly in view.
                for (int i = 0; i < tabViews.size(); i++) {
                    if (position == i) {
                        tabViews.get(i).setBackgroundResource(R.drawable.bg_btn_bet_title);
                        tabViews.get(i).getBackground().setAlpha(178);
                    } else {
                        tabViews.get(i).setBackground(null);
                    }
                }
            }
            @Override
            public void onPageSelected(int position) {
                currentPos = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private String parseKey(JSONObject obj, String key) {
        // Returns the key's string value, or "" when the object is null or lacks the key, so
        // callers can use the result without null checks.
        if (obj != null && obj.containsKey(key)) {
            return obj.getString(key);
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.historyLayout:
            case R.id.tv_history_records:
            case R.id.last_root:
            case R.id.tv_history_records2:
                // History, last-round area and history links all open MyBetFragment on the host's
                // fragment manager; other hosts do nothing.
                if (mContext instanceof LiveAudienceActivity) {
                    MyBetFragment fragment = new MyBetFragment();
                    fragment.show(((LiveAudienceActivity) mContext).  getSupportFragmentManager(), "MyBetFragment");
                }else if (mContext instanceof LiveAnchorActivity){
                    MyBetFragment fragment = new MyBetFragment();
                    fragment.show(((LiveAnchorActivity) mContext).  getSupportFragmentManager(), "MyBetFragment");
                }
                break;
            case R.id.btnCharge:
                ChargeActivity.forward(mContext);
                break;
                // Opens the chip picker; chipListener updates the shown chip and saves it for the
                // next load.
                case R.id.iv_go:
                if(mContext instanceof LiveAudienceActivity){
                    ChipSettingFragment fragment = new ChipSettingFragment();
                    fragment.setChipListener(new chipListener());
                    fragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "ChipSetting");
                }else if (mContext instanceof LiveAnchorActivity){
                    ChipSettingFragment fragment = new ChipSettingFragment();
                    fragment.setChipListener(new chipListener());
                    fragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "ChipSetting");
                }

                break;
            case R.id.tv_last_records:
            case R.id.tv_last_records2:
                if (mContext instanceof LiveAudienceActivity) {
                    LotteryResHistoryFragment fragment = new LotteryResHistoryFragment();
                    fragment.setType(getType());
                    fragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
                } else if (mContext instanceof LiveAnchorActivity) {
                    LotteryResHistoryFragment fragment = new LotteryResHistoryFragment();
                    fragment.setType(getType());
                    fragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "LotteryResHistory");
                }
                break;
            case R.id.btnMyBet:

                // Nothing happens until the tabs and adapter exist, which is after the first
                // successful load.
                if(opAdapter==null){
                    return;
                }

                // Bets picked on the current page only; an empty or null list shows a warning and
                // stops.
                List<LotteryOptionBean> betList = opAdapter.getList(currentPos); //下注列表

                if (betList == null || betList.size() == 0) {
                    ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
                    return;
                }

                if (mContext instanceof LiveAudienceActivity) {
                   // Title joins the lottery name and the page title; titleSt uses the page's st
                   // text instead.
                   String title = this.title + "-" + opAdapter.getTitle(currentPos);
                    String titleSt = this.title + "-" + opAdapter.getTitleSt(currentPos);
                    bettingConfirmFragment.setTitle(title);
                    bettingConfirmFragment.setTitleSt(titleSt);
                    bettingConfirmFragment.setBalance(balance);
                    bettingConfirmFragment.setList(betList);
                    // A fragment not yet in the manager is added by a transaction under the shared
                    // tag; one already added is shown again through show.
                    if(bettingConfirmFragment!=null && !bettingConfirmFragment.isAdded()){
                    FragmentTransaction ft = ((LiveAudienceActivity)mContext).  getSupportFragmentManager().beginTransaction();
                    ft.add(bettingConfirmFragment,"BettingConfirm");
                    ft.commit();
                    }else{
                      bettingConfirmFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "BettingConfirm");
                    }
                } else if (mContext instanceof LiveAnchorActivity) {
                    String title = this.title + "-" + opAdapter.getTitle(currentPos);
                    String titleSt = this.title + "-" + opAdapter.getTitleSt(currentPos);
                    bettingConfirmFragment.setTitle(title);
                    bettingConfirmFragment.setTitleSt(titleSt);
                    bettingConfirmFragment.setBalance(balance);
                    bettingConfirmFragment.setList(betList);
                    if(bettingConfirmFragment!=null && !bettingConfirmFragment.isAdded()){
                        FragmentTransaction ft = ((LiveAnchorActivity)mContext).  getSupportFragmentManager().beginTransaction();
                        ft.add(bettingConfirmFragment,"BettingConfirm");
                        ft.commit();
                    }else{
                        bettingConfirmFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "BettingConfirm");
                    }
                }
                break;
            case R.id.tv_play_desc:
            case R.id.tv_play_desc2:
                // URL is the article base plus server language, then the type, own uid and token
                // as query values.
                String url = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s", HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer, getType(), AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
                WebFragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putBoolean("web_title_hide", false);
                fragment.setArguments(bundle);
                // Any host that is not LiveAnchorActivity is cast to LiveAudienceActivity here.
                if (mContext instanceof LiveAnchorActivity) {
                    fragment.show(((LiveAnchorActivity)mContext).getSupportFragmentManager(), "WebFragment");
                } else{
                    fragment.show(((LiveAudienceActivity)mContext).getSupportFragmentManager(), "WebFragment");
                }
                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_red_pack:
                ((LiveActivity) mContext).openRedPackSendWindow();
                dismiss();
                break;
            case R.id.btn_gift:
                ((LiveAudienceActivity) mContext).openGiftWindow();
                break;
            case R.id.game_center:
                ((LiveAudienceActivity) mContext).openLotteryWindow();
                dismiss();
                break;
            case R.id.btn_chat:
                // Fades the dialog out over 200 ms, and after 100 ms hides the root and opens the
                // chat window.
                Animation animation_gone = new AlphaAnimation(1f, 0f); //渐隐
                animation_gone.setDuration(200);
                mRootView.startAnimation(animation_gone);
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.setVisibility(View.GONE);
                        ((LiveActivity) mContext).openChatWindow();
                    }
                }, 100);
                break;

            case R.id.openNewgame:
                if (mContext instanceof LiveAnchorActivity) {
                    ((LiveAnchorActivity) mContext).openNewLottery();
                } else {
                    ((LiveAudienceActivity) mContext).openNewLottery();
                }
                // Cleared before dismiss so onDestroy does not post status "1" while a new lottery
                // window opens.
                hidenWindowNotification = false;
                dismiss();
                break;
        }
    }


    /**
     * Receives the chip chosen in ChipSettingFragment, shows its amount and icon, and saves both
     * under the keys showView reads on its next load.
     */
    private class chipListener implements ChipSettingFragment.ChipListener{

        @Override
        public void onSelected(ChipBean bean) {
             tv_amount.setText(bean.getAmount()+"");
             chipLogo.setImageResource(bean.getResId());
             SpUtil.getInstance().setIntValue("current_resid",bean.getResId());
             SpUtil.getInstance().setIntValue("current_amount",bean.getAmount());
        }
    }



    public String getType() {
        return mType;
    }

    public JSONObject getData() {
        return mData;
    }

    /**
     * Sets the lottery type and streamer uid sent by loadData and checked across the dialog.
     */
    public void setTypeAndLiveID(String type, String liveID) {
        mType = type;
        mLiveUid = liveID;
    }

    /**
     * 开奖成功之后,主动获取一次最新信息
     */
    public void onOpenAward(JSONObject obj) {
        // Ignores draws of other types; a match reloads without rebuilding tabs and marks the sync
        // as received.
        if (obj.getString("lotteryType").equals(getType())) {
            loadData(false);
            mSynced = true;
        }
    }

    /**
     * 余额发生改变,变更内容显示
     */
    public void onMoneyChange(String balance) {
        this.balance = balance;
        mMoneyView.setText(balance);
    }
    /**
     * Saves the raw value on the user bean and shows it divided by ten; e.g. "1234" shows
     * "123.40". Non-numeric text throws NumberFormatException.
     */
    public void onMoneyChangePB(String balance) {
                 AppConfig.getInstance().getUserBean().setCoin(balance);
          onMoneyChange(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(balance)/10.0));
    }


    //根据时间原因修改时间的显示
    public void UpdateShowInfo(String info){
        // Only writer of mTimeView after the first load.
        mTimeView.setText(info);
    }

    @Override
    public void onDestroy() {
        tabViews.clear();
        tabViews = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        HttpUtil.cancel("getBetViewInfo");
        //关闭下注子页面
        FragmentManager fm = null;
        if (mContext instanceof LiveAudienceActivity) {
            fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }

        if (fm != null) {
            // LotteryBetFragment is looked up by tag and dismissed if present.
            LotteryBetFragment fragment = (LotteryBetFragment) fm.findFragmentByTag("LotteryBetFragment");
            if (fragment != null) {
                fragment.dismiss();
            }
        }

        // Posts status "1" unless openNewgame cleared the flag.
        if(hidenWindowNotification){
            betStatus.setStatus("1");
            EventBus.getDefault().post(betStatus);
        }
        super.onDestroy();
    }
    @Override
    protected boolean canCancel() {
        return false;
    }
}
