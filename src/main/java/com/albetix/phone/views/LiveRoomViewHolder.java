/*
 * Runs the overlay of a live-stream room for both the audience and the anchor screens: header
 * info, viewer list, two chat lists, side icon columns, lottery countdown, banners and award
 * dialogs. init binds the views and starts a one-second tick on mTickHandler. The tick hides the
 * entry notice, counts down the current lottery issue and pushes that countdown into whichever
 * order or lottery dialog is open. LiveRoomHandler drives the repeating viewer-list refresh, the
 * per-minute time charge, the anchor clock and the delayed end of a paused broadcast.
 * mChatSizeHandler and the touch listeners share the fullTop and fullBottom flags that resize the
 * chat lists. Lottery state arrives through setLotteryInfo, onLotterySync and
 * showLotteryOpenAward; clearData resets the overlay for a room switch and release tears it down.
 */
package com.albetix.phone.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.lzy.okgo.model.Response;
import com.opensource.svgaplayer.SVGAImageView;
import com.ryan.chatlib.ChatDecoration;
import com.ryan.chatlib.SimpleChatManager;
import com.ryan.chatlib.SimpleChatView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.adapter.LiveChatAdapter2;
import com.albetix.phone.adapter.LiveIconAdapter;
import com.albetix.phone.adapter.LiveUserAdapter;
import com.albetix.phone.bean.IconBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.LiveBuyGuardMsgBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.bean.LuckyDrawBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.custom.MyFrameLayout2;
import com.albetix.phone.dialog.FamousCardDialogFragment;
import com.albetix.phone.dialog.FollowAnchorDialogFragment;
import com.albetix.phone.dialog.GameOrderDialogFragment;
import com.albetix.phone.dialog.LiveChargeInfoDialogFragment;
import com.albetix.phone.dialog.LiveUserDialogFragment;
import com.albetix.phone.dialog.LotteryAwardCenterDialog;
import com.albetix.phone.dialog.LuckyDrawDialogFragment;
import com.albetix.phone.dialog.RankFragment;
import com.albetix.phone.dialog.SubLotteryFragment2;
import com.albetix.phone.dialog.SubLotteryFragment3;
import com.albetix.phone.dialog.SubLotteryFragment4;
import com.albetix.phone.dialog.SubLotteryFragment5;
import com.albetix.phone.dialog.SubLotteryFragment6;
import com.albetix.phone.dialog.SubLotteryFragment7;
import com.albetix.phone.dialog.SubLotteryFragment8;
import com.albetix.phone.dialog.TaskDialogFragment;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.LifeCycleAdapter;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.presenter.LiveDanmuPresenter;
import com.albetix.phone.presenter.LiveEnterRoomAnimPresenter;
import com.albetix.phone.presenter.LiveGiftAnimPresenter2;
import com.albetix.phone.presenter.LiveLightAnimPresenter;
import com.albetix.phone.socket.SocketChatUtil;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.TextRender;
import com.albetix.phone.utils.WordUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import pl.droidsonroids.gif.GifImageView;

/**
 * mContext, findViewById, mParentView, mContentView, canClick and mLifeCycleListener are not
 * declared in this class and come from AbsViewHolder. The class is also the click listener for the
 * header and side buttons that init registers.
 */
public class LiveRoomViewHolder extends AbsViewHolder implements View.OnClickListener {
    /**
     * These animation views are handed in by the activity and are read only when
     * LiveGiftAnimPresenter2 is created lazily, in showGiftMessage or showLotteryOpenAward.
     */
    private GifImageView mGifImageView;
    private SVGAImageView mSVGAImageView;
    private ViewGroup mRoot;
    private RecyclerView mUserRecyclerView;
    /**
     * Carries the delayed what-codes for the user-list refresh, time charge, anchor clock and
     * anchor pause. release nulls it, so every scheduling method checks it for null first.
     */
    private LiveRoomHandler mLiveRoomHandler;
    /**
     * Both callbacks are created in init and set to null in release. After that, refreshUserList
     * and requestTimeCharge return early and their self-rescheduling loops stop.
     */
    private HttpCallback mRefreshUserListCallback;
    private HttpCallback mTimeChargeCallback;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mID;
    /**
     * Shown or hidden by setAttention: visible only while the viewer does not follow the anchor.
     */
    public View mBtnFollow;
    private TextView mUserIntoMsg;
    private LiveLightAnimPresenter mLightAnimPresenter;
    private LiveEnterRoomAnimPresenter mLiveEnterRoomAnimPresenter;
    /**
     * Second chat list, holding every message type that insertChat does not route to
     * mChatRecyclerView. Its mSimpleChatManager controls the new-message indicator that the resize
     * code hides and restores.
     */
    private SimpleChatView<LiveChatBean, LiveChatAdapter2> mOthersRecyclerView;
    private LiveUserAdapter mLiveUserAdapter;
    /**
     * Elapsed broadcast time in milliseconds, raised by 1000 on each WHAT_ANCHOR_LIVE_TIME message
     * and formatted by StringUtil.getDurationText.
     */
    private long mAnchorLiveTime;
    private TextView mLiveTimeTextView;
    private TextView mVotesName;
    public TextView mVotes;
    private TextView mGuardNum;
    private RelativeLayout mTop;
    /**
     * Its bottom margin switches between 365dp in the normal layout and 425dp when chat and icons
     * are hidden.
     */
    private MyFrameLayout2 mEnter_room_group;
    /**
     * Container of the chat lists, resized and shifted by hiddenThumbnail and shown or hidden
     * through chatLayout.
     */
    private LinearLayout loChat;
    private TextView win_t1;
    private TextView win_t2;

    private ImageView image_win_i1;
    private ImageView image_win_i2;

    private RecyclerView mRecyclerViewLiveIcon;
    /**
     * These three columns receive the inflated icon views from setIcons. They slide in through the
     * three lottery show animators.
     */
    public LinearLayout llIcons;
    public LinearLayout zhubomp_icon;
    public LinearLayout yykj_icon;
    private View mBtnRedPack;
    private TextView mRoomMarquee;
    private TextView mRankLayout;

    private RelativeLayout mLotteryLayout;
    private ImageView mLotteryLogo;
    private TextView mLotteryTime;
    private LiveGiftAnimPresenter2 mLiveGiftAnimPresenter;
    /**
     * Three animators with the same settings, one per icon column. mShowed ensures they start at
     * most once per holder.
     */
    private ObjectAnimator mLotteryShowAnimator;
    private ObjectAnimator mLotteryShowAnimator1;
    private ObjectAnimator mLotteryShowAnimator2;
    private LiveDanmuPresenter mLiveDanmuPresenter;

    private String mStream;
    //房间用户列表刷新的间隔 单位毫秒
    protected int mUserListInterval;
    private String mLiveUid;
    private SocketClient mSocketClient;
    private LiveGuardInfo mGuardInfo;
    /**
     * True on the viewer side. It chooses the fragment manager for the rank dialog and gates the
     * barrage banner.
     */
    private boolean mUserClient;
    private FragmentManager mFragmentManager;
    private String mLiveUserName;
    private String mLiveUserPhoto;
    // 购彩相关
    private long mLotteryFinishTime; // 动态变化的开奖时间
    private long mSealingTime; // 封盘时间，秒
    private JSONObject mLotteryInfo;
    private String mLotteryDate; // 期号
    private long mLastSyncLotteryTime;
    /**
     * Timestamp of the last anchor live-status poll; the tick polls again once 60 seconds have
     * passed since it.
     */
    private long mLastSyncLiveTime;
    /**
     * Kept so the tick can push the current issue and remaining seconds into the order dialog
     * while it exists.
     */
    private GameOrderDialogFragment mOrderFragment;
    /**
     * Set by onLotterySync when a new issue number arrives. It suppresses one pending sync request
     * in the tick, which clears it again on every tick at or after the draw time.
     */
    private boolean mSynced;
    /**
     * Guards the icon slide-in animation so that repeated lottery info or sync messages do not
     * replay it.
     */
    private boolean mShowed;
    /**
     * Handler for the one-second tick loop started in init. release removes all its callbacks.
     */
    private Handler mTickHandler;
    /**
     * Seconds left before the user-entry notice is hidden. It is reset to 3 on each entry and
     * decremented by the tick.
     */
    private int mLeftTime;

    public LiveChatAdapter2 getmLiveChatAdapter() {
        return mLiveChatAdapter;
    }

    /**
     * Expands the main chat list to 280dp, as a vertical swipe on it does. It does nothing if the
     * list is already expanded or holds three items or fewer.
     */
    public void showOnlyChatList() {
        if (fullTop){
            return;
        }
        if (mLiveChatAdapter.getItemCount()<=3){
            return;
        }
        fullTop = true;
        // Animates from the current measured height, so a list at 85dp grows smoothly to 280dp
        // over 200ms by rewriting its LinearLayout height on each frame.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(mChatRecyclerView.getMeasuredHeight(), DpUtil.dp2px(280)).setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                ll.height = h;
                mChatRecyclerView.setLayoutParams(ll);
            }
        });
        valueAnimator.start();
        // Hides the new-message indicator of the other list while the main chat is expanded;
        // mChatSizeHandler turns it back on when it collapses.
        mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(true);
    }

    /**
     * Switches between the normal overlay (true) and a reduced thumbnail layout (false) by
     * toggling header buttons, icon columns, margins and the chat container geometry. smallThumb
     * records the mode so onEnterRoom can skip entry animations.
     */
    public void hiddenThumbnail(boolean isVisi) {
        findViewById(R.id.btn_votes).setVisibility(isVisi ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_guard).setVisibility(isVisi ? View.VISIBLE : View.GONE);
        findViewById(R.id.rank_info).setVisibility(isVisi ? View.VISIBLE : View.GONE);
        findViewById(R.id.marquee).setVisibility(isVisi ? View.VISIBLE : View.GONE);
        // Drops any pending collapse or restore so a delayed message from an earlier touch cannot
        // resize the chat mid-switch.
        mChatSizeHandler.removeCallbacksAndMessages(null);
        smallThumb = !isVisi;
        if (isVisi) {
            // Returning to full view while the chat is expanded queues message 1, which shrinks it
            // back to its compact height.
            if (fullTop) {
                mChatSizeHandler.sendEmptyMessage(1);
            }
            zhubomp_icon.setVisibility(View.VISIBLE);
            yykj_icon.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            // The normal layout uses a 365dp bottom margin for the entry-animation group; the
            // thumbnail branch below uses 425dp.
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mEnter_room_group.getLayoutParams();
            ll.setMargins(0, 0, 0, DpUtil.dp2px(365));
            mEnter_room_group.setLayoutParams(ll);

            RelativeLayout.LayoutParams ll1 = (RelativeLayout.LayoutParams) loChat.getLayoutParams();
            // Full width and a fixed 280dp height restore the container before it slides back to
            // translationY 0.
            ll1.width = ScreenDimenUtil.getInstance().getScreenWdith();
            ll1.height = DpUtil.dp2px(280);
            loChat.setLayoutParams(ll1);

            // The listener methods are all empty; a translation animation on its own would behave
            // the same.
            loChat.animate().translationY(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } else {
            // The entry notice is hidden too, since its area is reduced in this mode.
            mUserIntoMsg.setVisibility(View.GONE);
            zhubomp_icon.setVisibility(View.GONE);
            yykj_icon.setVisibility(View.GONE);
            llIcons.setVisibility(View.GONE);
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mEnter_room_group.getLayoutParams();
            ll.setMargins(0, 0, 0, DpUtil.dp2px(425));
            mEnter_room_group.setLayoutParams(ll);

            RelativeLayout.LayoutParams ll1 = (RelativeLayout.LayoutParams) loChat.getLayoutParams();
            // Half the screen width minus 10dp. For example, a 1080px screen at density 3 gives
            // 540 - 30 = 510px; the height is the screen height minus 415dp.
            ll1.width = ScreenDimenUtil.getInstance().getScreenWdith() / 2 - DpUtil.dp2px(10);
            ll1.height = ScreenDimenUtil.getInstance().getScreenHeight() - DpUtil.dp2px(415);
            loChat.setLayoutParams(ll1);

            // Lifts the shrunken container by 285dp over 500ms, the reverse of the translationY(0)
            // used in the visible branch.
            loChat.animate().translationY(-DpUtil.dp2px(285)).setDuration(500).start();
        }
    }

    /**
     * Only hides the new-message indicator; it does not change the list heights.
     */
    public void stopScollChatView(){
        mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(true);
    }

    /**
     * A lighter version of hiddenThumbnail. It shows or hides the main chat list, icons and entry
     * notice and moves the entry group margin, but does not resize or translate loChat.
     */
    public void showChatView(boolean isVisi){
        mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(!isVisi);
        if (isVisi){
            mChatRecyclerView.setVisibility(View.VISIBLE);
            zhubomp_icon.setVisibility(View.VISIBLE);
            yykj_icon.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mEnter_room_group.getLayoutParams();
            ll.setMargins(0, 0, 0, DpUtil.dp2px(365));
            mEnter_room_group.setLayoutParams(ll);
        }else{
            mChatRecyclerView.setVisibility(View.GONE);
            mUserIntoMsg.setVisibility(View.GONE);
            zhubomp_icon.setVisibility(View.GONE);
            yykj_icon.setVisibility(View.GONE);
            llIcons.setVisibility(View.GONE);
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mEnter_room_group.getLayoutParams();
            ll.setMargins(0, 0, 0, DpUtil.dp2px(425));
            mEnter_room_group.setLayoutParams(ll);
        }
    }

    /**
     * Stores the room's lottery descriptor here and on the LiveActivity. For type "40" only, it
     * also reveals the icons, loads the lottery logo and zeroes the countdown. Other types wait
     * for onLotterySync to set a draw time.
     */
    public void setLotteryInfo(JSONObject lotteryInfo) {
        // The cast to LiveActivity assumes mContext is one; both the audience and anchor
        // activities are used as such elsewhere in this class.
        mLotteryInfo = lotteryInfo;
        ((LiveActivity) mContext).mLotteryInfo = lotteryInfo;
        String lotteryType = lotteryInfo.getString("lotteryType");
        if (lotteryType.equals("40")) {
             // The slide-in runs the first time any lottery info or matching sync arrives; later
             // calls only refresh the logo.
             if (!mShowed) {
                mLotteryShowAnimator.start();
                mLotteryShowAnimator1.start();
                mLotteryShowAnimator2.start();
                 mShowed = true;
             }
            String lotteryLogo = lotteryInfo.getString("logo");
            // An empty logo field falls back to a fixed default image.
            if (TextUtils.isEmpty(lotteryLogo)){
                lotteryLogo = "http://static.lottery-cdn.example/lottery/yfssc.png";
            }
            // mLotteryLogo stays null until setIcons has inflated the lottery icon, so a call
            // arriving first skips the logo.
            if (mLotteryLogo!=null){
                ImgLoader.display(lotteryLogo, mLotteryLogo);
            }
            // A zero finish time turns off the countdown block in the tick, so type "40" never
            // shows a countdown.
            mLotteryFinishTime = 0;
            mSealingTime = 0;
        }
    }

    public SocketClient getSocketClient() {
        return mSocketClient;
    }

    public void setSocketClient(SocketClient socketClient) {
        mSocketClient = socketClient;
    }

    /**
     * isPreWatch is stored for requestTimeCharge and requestTicket, which skip charging while it
     * is true. init must run before the other methods, because it creates the adapters, handlers
     * and callbacks they use.
     */
    public LiveRoomViewHolder(Context context, ViewGroup parentView, GifImageView gifImageView, SVGAImageView svgaImageView, boolean isPreWatch) {
        super(context, parentView);
        mGifImageView = gifImageView;
        mSVGAImageView = svgaImageView;
        mIsPreWatch = isPreWatch;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_room;
    }

    @Override
    public void init() {
        // Measures the display width into the width field, which setShowBarrage only logs.
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        mRoot = (ViewGroup) findViewById(R.id.root);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mName = (TextView) findViewById(R.id.name);
        mID = (TextView) findViewById(R.id.id_val);
        mBtnFollow = findViewById(R.id.btn_follow);
        mVotesName = (TextView) findViewById(R.id.votes_name);
        mVotes = (TextView) findViewById(R.id.votes);
        mGuardNum = (TextView) findViewById(R.id.guard_num);
        mTop = (RelativeLayout) findViewById(R.id.group_1);
        win_t2 = (TextView) findViewById(R.id.win_t2);
        win_t1 = (TextView) findViewById(R.id.win_t1);

        image_win_i1 = (ImageView) findViewById(R.id.image_win_i1);
        image_win_i2 = (ImageView) findViewById(R.id.image_win_i2);
        mEnter_room_group = (MyFrameLayout2) findViewById(R.id.enter_room_group);
        loChat = (LinearLayout) findViewById(R.id.loChat);

        // Pushes the header group down by the status bar height plus 5px so it is not drawn under
        // the status bar.
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mTop.getLayoutParams();
        ll.setMargins(0, statusBarHeight + 5, 0, 0);
        mTop.setLayoutParams(ll);

        llIcons = (LinearLayout) findViewById(R.id.ll_icons);
        zhubomp_icon = (LinearLayout) findViewById(R.id.zhubomp_icon);
        yykj_icon = (LinearLayout) findViewById(R.id.yykj_icon);
        // The icon adapter's click handler is empty. Icon clicks are handled by clickListener on
        // the views that setIcons inflates.
        mLiveIconAdapter = new LiveIconAdapter(mContext);
        mLiveIconAdapter.setOnItemClickListener(new OnItemClickListener<IconBean>() {
            @Override
            public void onItemClick(IconBean bean, int position) {

            }
        });


        mUserRecyclerView = (RecyclerView) findViewById(R.id.user_recyclerView);
        // Viewers are listed horizontally, and tapping one opens that user's info dialog.
        mUserRecyclerView.setHasFixedSize(true);
        mUserRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mLiveUserAdapter = new LiveUserAdapter(mContext);
        mLiveUserAdapter.setOnItemClickListener(new OnItemClickListener<UserBean>() {
            @Override
            public void onItemClick(UserBean bean, int position) {
                showUserDialog(bean.getId());
            }
        });
        mUserRecyclerView.setAdapter(mLiveUserAdapter);


        // Starts at 3 so a notice shown early is hidden after a few ticks.
        mLeftTime = 3;
        mUserIntoMsg = (TextView) findViewById(R.id.user_into_msg);
        // Both sync timestamps start at the current time, so the anchor's first live-status poll
        // happens about a minute after init.
        mLastSyncLotteryTime = System.currentTimeMillis();
        mLastSyncLiveTime = System.currentTimeMillis();
        // Any other context leaves mFragmentManager null. The tick checks for that, but clearData,
        // setLotteryAward and onKeyBoardChanged use it directly.
        if (mContext instanceof LiveAudienceActivity) {
            mFragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            mFragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        mTickHandler = new Handler();
        // The tick runs once a second on the handler's thread. It hides the entry notice, counts
        // down the lottery, feeds that countdown to any open dialog, and polls the anchor's live
        // status once a minute.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reposts itself before doing any work, which makes a steady one-second loop that
                // stops only when release clears mTickHandler.
                mTickHandler.postDelayed(this, 1000);

                // mLeftTime reaches 0 on the third tick after a reset to 3, so the notice stays up
                // for about two to three seconds.
                mLeftTime--;
                if (mLeftTime <= 0){
                    if (mUserIntoMsg.getVisibility() == View.VISIBLE){
                        mUserIntoMsg.setVisibility(View.GONE);
                    }
                }
                // A finish time is set only by onLotterySync, and setLotteryInfo zeroes it for
                // type "40"; until then the countdown is skipped.
                if (mLotteryFinishTime > 0) {
                    // Remaining seconds to the draw, minus the sealing period. For example, with
                    // the draw 45s away and mSealingTime 15, the label shows "30"; once 15s or
                    // less remain it shows "0".
                    long currentTime = System.currentTimeMillis() / 1000;
                    long timeRemain = mLotteryFinishTime - currentTime;
                    String timeString = "";
                    if (timeRemain <= mSealingTime) {
                        timeString = "0";
                    } else {
                        timeString = timeRemain - mSealingTime + "";
                    }

                    // The lookup is wrapped because mLotteryInfo may be null when the countdown is
                    // active; the type then stays "" and the label is not updated.
                    String lotteryType = "";
                    try {
                        lotteryType = mLotteryInfo.getString("lotteryType");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Type "40" never gets a countdown label; every other known type does.
                    if (mLotteryTime != null && mLotteryInfo != null && lotteryType != null &&!lotteryType.equals("40")){
                        mLotteryTime.setText(timeString + mContext.getString(R.string.Second));
                    }
                    // From the draw time on, the label reads as open and child dialogs get a value
                    // relative to the sealing time instead of the plain countdown.
                    if (timeRemain <= 0) {  // 开奖
                        if (mLotteryTime != null && mLotteryInfo != null && lotteryType != null &&!lotteryType.equals("40")) {
                            mLotteryTime.setText(WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
                        }
                        // With mSealingTime 10, 3s past the draw gives "7", and 12s past gives
                        // "-2".
                        timeString = (mSealingTime + timeRemain) + ""; // 保留一个负值，方便子页面计算时间
                        // Once at least 5 seconds past the draw, a sync request goes out on every
                        // remaining second divisible by 4 (-8, -12, -16...) until onLotterySync
                        // sets a new finish time. mSynced only blocks the tick right after a new
                        // issue arrives.
                        if (timeRemain <= -5 && timeRemain % 4 == 0) {
                            if (!mSynced) {
                                SocketChatUtil.sendLotterySync(getSocketClient(), lotteryType);
                            }
                        }
                        mSynced = false;
                    }

                    // The order dialog gets the same issue number and time string as the label,
                    // including the negative values after the draw.
                    if (mOrderFragment != null) {
                        mOrderFragment.onLotteryUpdate(mLotteryDate, timeString);
                    }

                    if (mFragmentManager != null) {
                        // The general lottery dialog takes priority. The type-specific dialogs
                        // below are updated only when it is not present.
                        SubLotteryFragment2 fag2 = (SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment");
                        if (fag2 != null) {
                            // Recomputes the same remaining value. Inside the sealing window the
                            // text becomes the sealed label with the seconds left, for example
                            // "…(7)", and after the draw it becomes the open label.
                            timeRemain = mLotteryFinishTime - currentTime;
                            if (timeRemain <= mSealingTime) {
                                if (timeRemain >= 0) {
                                    timeString = String.format(Locale.ENGLISH, "%s(%s)", WordUtil.getString(R.string.LobbyLotteryVC_betEnd), timeRemain);
                                } else {
                                    timeString = WordUtil.getString(R.string.LobbyLotteryVC_betOpen);
                                }
                            }
                            fag2.UpdateShowInfo(timeString);
                        } else if (lotteryType != null && lotteryType.equals("26")) {
                            SubLotteryFragment3 fag3 = (SubLotteryFragment3) mFragmentManager.findFragmentByTag("SubLotteryFragment3");
                            if (fag3 != null) {
                                fag3.UpdateShowInfo(timeString);
                            }
                        } else if (lotteryType != null && lotteryType.equals("28")) {
                            SubLotteryFragment4 fag4 = (SubLotteryFragment4) mFragmentManager.findFragmentByTag("SubLotteryFragment4");
                            if (fag4 != null) {
                                fag4.UpdateShowInfo(timeString);
                            }
                        } else if (lotteryType != null && lotteryType.equals("30")) {
                            SubLotteryFragment5 fag5 = (SubLotteryFragment5) mFragmentManager.findFragmentByTag("SubLotteryFragment5");
                            if (fag5 != null) {
                                fag5.UpdateShowInfo(timeString);
                            }
                        } else if (lotteryType != null && lotteryType.equals("29")) {
                            SubLotteryFragment6 fag6 = (SubLotteryFragment6) mFragmentManager.findFragmentByTag("SubLotteryFragment6");
                            if (fag6 != null) {
                                fag6.UpdateShowInfo(timeString);
                            }
                        } else if (lotteryType != null && lotteryType.equals("31")) {
                            SubLotteryFragment7 fag7 = (SubLotteryFragment7) mFragmentManager.findFragmentByTag("SubLotteryFragment7");
                            if (fag7 != null) {
                                fag7.UpdateShowInfo(timeString);
                            }
                        }

                        // 每分钟刷新记录
                        if (timeRemain % 60 == 0){
                            SubLotteryFragment8 fag8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
                            if (fag8 != null) {
                                fag8.loadData(false);
                            }
                        }
                    }
                }

                // The anchor side only, and only while the activity is alive and broadcasting: it
                // polls the server's live status once every 60 seconds.
                if (mContext instanceof LiveAnchorActivity && !((LiveAnchorActivity)mContext).isFinishing() && ((LiveAnchorActivity)mContext).isStartLive()) {
                    if (System.currentTimeMillis() - mLastSyncLiveTime >= 60 * 1000) {
                        mLastSyncLiveTime = System.currentTimeMillis();

                        // A nonzero code with a message shows a dialog whose confirm ends the
                        // broadcast. A nonzero code without a message is ignored.
                        HttpUtil.getLiveStatus(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code != 0) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        DialogUitl.showSimpleDialog(mContext, msg, (baseDialog, token) -> ((LiveAnchorActivity)mContext).endLive());
                                    }
                                }
                            }
                        });

                        // The same minute boundary also reloads the records of the
                        // SubLotteryFragment8 dialog, if open, without the periodic check used
                        // above.
                        SubLotteryFragment8 fag8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
                        if (fag8 != null) {
                            fag8.loadData(false);
                        }
                    }
                }
            }
        };
        // The first tick runs one second after init.
        mTickHandler.postDelayed(runnable, 1000);

        mRoomMarquee = (TextView) findViewById(R.id.room_marquee);
        String liveAdText = AppConfig.getInstance().getLiveAdText();
        // The marquee shows only when AppConfig provides ad text; otherwise it is hidden and gets
        // no click handler.
        if (liveAdText != null && !"".equals(liveAdText)) {
            mRoomMarquee.setText(liveAdText);
            // The URL is read at click time. Only the audience activity opens it, in a WebFragment
            // with language support turned off.
            mRoomMarquee.setOnClickListener(view -> {
                String liveAdUrl = AppConfig.getInstance().getLiveAdUrl();
                if (!liveAdUrl.equals("")) {
                    WebFragment fragment = new WebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", liveAdUrl);
                    bundle.putBoolean("web_LanguageSupportDisable", true);
                    fragment.setArguments(bundle);
                    if (mContext instanceof LiveAudienceActivity) {
                        fragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "WebFragment");
                    }
                }
            });
        } else {
            mRoomMarquee.setVisibility(View.GONE);
        }
        mLotteryLayout = (RelativeLayout)findViewById(R.id.lottery_info);

        mRankLayout = (TextView) findViewById(R.id.rank_info);
        // Opens the ranking dialog with the current room, stream, anchor name, photo and guard
        // info. The rank dialog reads them from its arguments.
        mRankLayout.setOnClickListener(v -> {
            RankFragment fragment = new RankFragment();
            fragment.setGuardInfo(mGuardInfo);
            Bundle bundle = new Bundle();
            bundle.putString("liveUid", mLiveUid);
            bundle.putString("liveStream", mStream);
            bundle.putString("liveUserName", mLiveUserName);
            bundle.putString("liveUserPhoto", mLiveUserPhoto);
            bundle.putBoolean("isUserClient", mUserClient);
            fragment.setArguments(bundle);

            // The cast follows mUserClient, and any exception from the cast or from show is
            // swallowed, so the tap then does nothing.
            try{
                if (mUserClient) {
                    fragment.show(((LiveAudienceActivity)mContext).getSupportFragmentManager(), "RankFragment");
                } else {
                    fragment.show(((LiveAnchorActivity)mContext).getSupportFragmentManager(), "RankFragment");
                }
            }catch (Exception e){

            }
        });
        // Starts with no countdown, no issue and the icons not yet revealed. The empty issue
        // string lets onLotterySync adopt the first issue it receives.
        mLotteryFinishTime = 0;
        mSealingTime = 0;
        mLotteryDate = "";
        mShowed = false;
        // Each icon column slides from 100dp right to 10dp left of its place over one second at
        // linear speed, once lottery data first arrives.
        mLotteryShowAnimator = ObjectAnimator.ofFloat(llIcons, "translationX", DpUtil.dp2px(100), DpUtil.dp2px(-10));
        mLotteryShowAnimator.setDuration(1000);
        mLotteryShowAnimator.setInterpolator(new LinearInterpolator()); // 设置插值器
        mLotteryShowAnimator1 = ObjectAnimator.ofFloat(zhubomp_icon, "translationX", DpUtil.dp2px(100), DpUtil.dp2px(-10));
        mLotteryShowAnimator1.setDuration(1000);
        mLotteryShowAnimator1.setInterpolator(new LinearInterpolator()); // 设置插值器
        mLotteryShowAnimator2 = ObjectAnimator.ofFloat(yykj_icon, "translationX", DpUtil.dp2px(100), DpUtil.dp2px(-10));
        mLotteryShowAnimator2.setDuration(1000);
        mLotteryShowAnimator2.setInterpolator(new LinearInterpolator()); // 设置插值器
        // Main chat list. setStackFromEnd keeps the newest messages at the bottom, and a 3dp
        // decoration spaces the items.
        mChatRecyclerView = (RecyclerView) findViewById(R.id.chat_recyclerView);
        mChatRecyclerView.addItemDecoration(new ChatDecoration(DpUtil.dp2px(3)));
        mChatRecyclerView.setHasFixedSize(true);
        mChatRecyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setStackFromEnd(true);
        mChatRecyclerView.setLayoutManager(layoutManager);
        mLiveChatAdapter = new LiveChatAdapter2(mContext);
        mChatRecyclerView.setAdapter(mLiveChatAdapter);
        // Touching the main chat list expands it and delays the collapse until 3 seconds after the
        // finger lifts.
        mChatRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            //float相关用来记录用户点击的点的坐标
            float posY, posX, curPosY, curPosX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only reset here; nothing in this class reads dyState.
                        dyState = 0;
                        posX = event.getX();
                        posY = event.getY();
                        // A new touch cancels any pending collapse, so the list stays expanded
                        // while the user interacts.
                        mChatSizeHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curPosX = event.getX();
                        curPosY = event.getY();
                        // A vertical move of more than 8px expands the list, but only when it is
                        // not already expanded and holds more than three items.
                        if (Math.abs(curPosY - posY) > 8 && !fullTop && mLiveChatAdapter.getItemCount() > 3) {
                            fullTop = true;
                            final ValueAnimator valueAnimator = ValueAnimator.ofInt(mChatRecyclerView.getMeasuredHeight(), DpUtil.dp2px(280)).setDuration(200);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int h = (int) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    ll.height = h;
                                    mChatRecyclerView.setLayoutParams(ll);
                                }
                            });
                            valueAnimator.start();
                            mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(true);
                        }
                        mChatSizeHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Message 1 collapses the list back to 85dp or its content height 3
                        // seconds after release, unless another touch cancels it first.
                        mChatSizeHandler.sendEmptyMessageDelayed(1, 3000);
                        break;
                }
                // Returns false so the RecyclerView still handles its own scrolling and item
                // clicks.
                return false;
            }
        });
        mLiveChatAdapter.setOnItemClickListener(new OnItemClickListener<LiveChatBean>() {
            @Override
            public void onItemClick(LiveChatBean bean, int position) {
                showUserDialog(bean.getId());
            }
        });

        // Holds every message type other than the main chat types, with a buffer time of 50 set
        // before setUp.
        mOthersRecyclerView = (SimpleChatView) findViewById(R.id.others_recyclerView);
        mOthersRecyclerView.setHasFixedSize(true);
        mOthersRecyclerView.setNestedScrollingEnabled(false);
        mLiveOthersAdapter = new LiveChatAdapter2(mContext);
        mOthersRecyclerView.setAdapter(mLiveOthersAdapter).setBufferTime(50).setUp();
        // Tapping the new-message indicator triggers message 2, which restores the main chat and
        // scrolls both lists to the bottom.
        mOthersRecyclerView.mSimpleChatManager.setOnNewsClickListener(new SimpleChatManager.OnNewsClickListener() {
            @Override
            public void onNewsClick() {
                mChatSizeHandler.sendEmptyMessage(2);
            }
        });

        // isToLast keeps the direction of the latest scroll step; a positive dy means the content
        // moved toward newer items.
        mOthersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isToLast = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isToLast = dy > 0; //向下滚动
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No restore while the main chat is expanded; that state is ended by message 1.
                if (fullTop) return;

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reaching the last item by a downward scroll restores the layout as if the
                    // user had tapped the indicator.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1){
                        if (isToLast) {
                            mChatSizeHandler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        });

        // Swiping the other list collapses the main chat to 0 height (fullBottom) to give it room.
        // The restore comes 3 seconds after release, or at once after an upward swipe near the
        // end.
        mOthersRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            //float相关用来记录用户点击的点的坐标
            float posY, posX, curPosY, curPosX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        posX = event.getX();
                        posY = event.getY();
                        mChatSizeHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curPosX = event.getX();
                        curPosY = event.getY();
                        // The main chat is collapsed only if it has at least one item and is not
                        // already collapsed.
                        if (Math.abs(curPosY - posY) > 8 && !fullBottom && mLiveChatAdapter.getItemCount() != 0) {
                            fullBottom = true;
                            final ValueAnimator valueAnimator = ValueAnimator.ofInt(mChatRecyclerView.getMeasuredHeight(), DpUtil.dp2px(0)).setDuration(200);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int h = (int) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    ll.height = h;
                                    mChatRecyclerView.setLayoutParams(ll);
                                }
                            });
                            valueAnimator.start();
                        }
                        mChatSizeHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        // An upward swipe of more than 8px while collapsed, ending within the last
                        // few items, restores at once. For example, with 20 items the last visible
                        // position must be above 17.
                        if (curPosY - posY < 0 && Math.abs(curPosY - posY) > 8 && fullBottom) {
                            if ((((LinearLayoutManager) mOthersRecyclerView.getLayoutManager()).findLastVisibleItemPosition()) > (mLiveOthersAdapter.getItemCount() - 3)){
                                mChatSizeHandler.sendEmptyMessage(2);
                            }
                        }
                        // A restore is always queued 3 seconds after release. A new touch-down
                        // removes it, so a continued interaction keeps the collapse.
                        mChatSizeHandler.sendEmptyMessageDelayed(2, 3000);
                        break;
                }
                return false;
            }
        });

        // Tapping a message in the other list opens a game for types 6 and 10, a bet dialog for
        // type 8, and the sender's user dialog for any other type.
        mLiveOthersAdapter.setOnItemClickListener(new OnItemClickListener<LiveChatBean>() {
            @Override
            public void onItemClick(LiveChatBean bean, int position) {
                if (bean.getType() == 6 | bean.getType() == 10) {
                    // The anchor cannot open games from the chat; only the viewer side continues.
                    if (mContext instanceof LiveAnchorActivity) {
                        return;
                    }
                    String gamePlat = bean.getKyGameMsg().getString("gamePlat");
                    String gameKindID = bean.getKyGameMsg().getString("gameKindID");

                    // Type 10 reads the platform and kind from its own payload, replacing the
                    // values read from the type 6 payload.
                    if (bean.getType() == 10) {
                        gamePlat = bean.getplatGameMsg().getString("gamePlat");
                        gameKindID = bean.getplatGameMsg().getString("gameKindID");
                    }

                    GameWebActivity.enterGame(mContext, gamePlat, gameKindID);

                    // Opening a game dismisses every lottery dialog that is open, looked up by the
                    // same tags the tick uses.
                    SubLotteryFragment2 fag2 = (SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment");
                    if (fag2 != null) {
                        fag2.dismiss();
                    }
                    SubLotteryFragment3 fag3 = (SubLotteryFragment3) mFragmentManager.findFragmentByTag("SubLotteryFragment3");
                    if (fag3 != null) {
                        fag3.dismiss();
                    }
                    SubLotteryFragment4 fag4 = (SubLotteryFragment4) mFragmentManager.findFragmentByTag("SubLotteryFragment4");
                    if (fag4 != null) {
                        fag4.dismiss();
                    }
                    SubLotteryFragment5 fag5 = (SubLotteryFragment5) mFragmentManager.findFragmentByTag("SubLotteryFragment5");
                    if (fag5 != null) {
                        fag5.dismiss();
                    }
                    SubLotteryFragment6 fag6 = (SubLotteryFragment6) mFragmentManager.findFragmentByTag("SubLotteryFragment6");
                    if (fag6 != null) {
                        fag6.dismiss();
                    }
                    SubLotteryFragment7 fag7 = (SubLotteryFragment7) mFragmentManager.findFragmentByTag("SubLotteryFragment7");
                    if (fag7 != null) {
                        fag7.dismiss();
                    }
                    SubLotteryFragment8 fag8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
                    if (fag8 != null) {
                        fag8.dismiss();
                    }
                } else if (bean.getType() == 8) {
                    // A bet message with one specific option name opens SubLotteryFragment8 for
                    // its lottery type and returns. Any other bet opens the order dialog,
                    // prefilled with the bet.
                    String lotteryType = bean.getLotteryBetMsg().getString("lotteryType");
                    String optionName = bean.getLotteryBetMsg().getString("optionName");
                    if ("水果拉霸".equals(optionName)) {
                        SubLotteryFragment8 fag8 = new SubLotteryFragment8();
                        fag8.setTypeAndLiveID(lotteryType, mLiveUid);
                        fag8.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment8");
                        return;
                    }
                    // Kept in mOrderFragment so the tick can keep updating its countdown.
                    mOrderFragment = new GameOrderDialogFragment();
                    mOrderFragment.setData(bean.getLotteryBetMsg());
                    if (mContext instanceof LiveAudienceActivity) {
                        mOrderFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "GameOrderDialogFragment");
                    } else if (mContext instanceof LiveAnchorActivity) {
                        mOrderFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "GameOrderDialogFragment");
                    }
                } else {
                    showUserDialog(bean.getId());
                }
            }
        });
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
            }
        });
        mVotesName.setText(AppConfig.getInstance().getVotesName());
        // Header clicks go to onClick. The root view is clickable only for the audience, where a
        // tap lights up the room; the anchor side gets the visible live-time label instead.
        mBtnFollow.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        findViewById(R.id.btn_votes).setOnClickListener(this);
        findViewById(R.id.btn_guard).setOnClickListener(this);
        mBtnRedPack = findViewById(R.id.btn_red_pack);
        mBtnRedPack.setOnClickListener(this);
        if (mContext instanceof LiveAudienceActivity) {
            mRoot.setOnClickListener(this);
        } else {
            mLiveTimeTextView = (TextView) findViewById(R.id.live_time);
            mLiveTimeTextView.setVisibility(View.VISIBLE);
        }
        // On destroy, the three tagged requests (user list, time charge, attention) are cancelled
        // so their callbacks do not reach a dead screen.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                HttpUtil.cancel("getUserList");
                HttpUtil.cancel("timeCharge");
                HttpUtil.cancel("setAttention");
                L.e("LiveRoomViewHolder-------->onDestroy");
            }
        };
        // The light and danmu presenters draw on mParentView, and the entry presenter draws on
        // mContentView.
        mLightAnimPresenter = new LiveLightAnimPresenter(mContext, mParentView);
        mLiveEnterRoomAnimPresenter = new LiveEnterRoomAnimPresenter(mContext, mContentView);
        // The handler is created last so the scheduling methods work only after init.
        mLiveRoomHandler = new LiveRoomHandler(this);
        mRefreshUserListCallback = new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Expects the first info entry to hold a "userlist" JSON array. The list is
                // replaced wholesale; an empty info array leaves it unchanged.
                if (code == 0 && info.length > 0 && mLiveUserAdapter != null) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String userList = obj.getString("userlist");
                    List<LiveUserGiftBean> list = JSON.parseArray(userList, LiveUserGiftBean.class);
                    mLiveUserAdapter.refreshList(list);
                }
            }
        };
        mTimeChargeCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the audience activity is charged; on the anchor side the response is
                // ignored.
                if (mContext instanceof LiveAudienceActivity) {
                    LiveAudienceActivity liveAudienceActivity = (LiveAudienceActivity) mContext;
                    if (code == 0) {
                        try {
                            final JSONObject obj = JSON.parseObject(info[0]);
                            mVotes.setText(obj.getString("live_votes"));
                            // chatLayout(0) passes View.VISIBLE, so a successful charge also makes
                            // the chat container visible.
                            chatLayout(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            liveAudienceActivity.roomChargeUpdateVotes();
                        }
                    } else {
                        // Any failure stops the periodic charge and pauses playback. Code 1008
                        // also offers a recharge or an exit; other codes only pause.
                        if (mLiveRoomHandler != null) {
                            mLiveRoomHandler.removeMessages(LiveRoomHandler.WHAT_TIME_CHARGE);
                        }
                        liveAudienceActivity.pausePlay();
                        if (code == 1008) {
                            liveAudienceActivity.setCoinNotEnough(true);
                            DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.live_coin_not_enough), false, new DialogUitl.SimpleCallback2() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String token) {
                                    ChargeActivity.forward(mContext);
                                }

                                @Override
                                public void onCancelClick() {
                                    liveAudienceActivity.exitLiveRoom(true);
                                }
                            });
                        }
                    }
                }
            }
        };
    }

    /**
     * Ignores null or empty URLs, so an earlier photo stays in use for the follow and contact
     * dialogs.
     */
    public void setAvatar(String avatar) {
        if (mAvatar != null && avatar != null && avatar.length() > 0) {
            ImgLoader.displayAvatar(avatar, mAvatar);
            this.mLiveUserPhoto = avatar;
        }
    }

    /**
     * The name is cached only when the view exists; it is read by the rank, contact and follow
     * dialogs.
     */
    public void setName(String name) {
        if (mName != null) {
            mName.setText(name);
            this.mLiveUserName = name;
        }
    }

    public void setRoomNum(String roomNum) {
        if (mID != null) {
            mID.setText(roomNum);
        }
    }

    /**
     * Award amounts waiting to be shown. They appear one dialog at a time, in arrival order, and
     * duplicates each get their own dialog.
     */
    private Queue<String> queueAwardCenterDialog = new LinkedList<>();
    private boolean isAwardCenterDialogShowing = false;

    /**
     * Queues the amount, then shows at once if the general lottery dialog is open, or after 2
     * seconds otherwise.
     */
    public void setLotteryAward(String money) {
        queueAwardCenterDialog.offer(money);
        SubLotteryFragment2 fag2 = (SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment");

        if (fag2 != null) {
            handler.sendEmptyMessageDelayed(0, 0);
        } else
            handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Every message on this handler just tries to show the next queued award, whatever its
     * what-code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showLotteryAward();
        }
    };

    private void showLotteryAward() {
        // Only one award dialog at a time. The dismiss listener clears the flag and pulls the next
        // amount.
        if (isAwardCenterDialogShowing) {
            return;
        }

        isAwardCenterDialogShowing = true;

        // An empty queue (poll returns null) or an empty amount ends the chain and clears the
        // flag.
        final String data = queueAwardCenterDialog.poll();
        if (TextUtils.isEmpty(data)) {
            isAwardCenterDialogShowing = false;
            return;
        }
        LotteryAwardCenterDialog dialog = new LotteryAwardCenterDialog();
        dialog.setMoney(data);
        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
        // Chains to the next queued amount when the dialog closes, so three queued amounts appear
        // one after another.
        dialog.setOnDismissListener(new LotteryAwardCenterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                isAwardCenterDialogShowing = false;
                showLotteryAward();
            }
        });
    }

    /**
     * Written by the chat touch listener but not read anywhere in this class.
     */
    int dyState = 0;
    /**
     * True while hiddenThumbnail has switched to the reduced layout; onEnterRoom skips entry
     * animations then.
     */
    public boolean smallThumb = false;

    /**
     * 显示横幅动画，点击后跳转到对应直播间或打开彩种窗口
     *
     * @param swichType 图标类型 1、2、3
     * @param lotteryType 彩种类型
     * @param liveUid 要跳转的直播间主播id，为0时打开彩种窗口
     * @param descText 描述内容
     */
    public synchronized void setShowBarrage(int swichType, String lotteryType, int liveUid, String descText) {
        Log.e("setShowBarrage ", width + "");
        // The banner is shown on the viewer side only; the anchor side ignores it.
        if (!mUserClient) {
            return;
        }
        // Types 1 to 3 pick their own icon; any other value keeps the default, which is the same
        // icon as type 3.
        int icon = R.mipmap.ic_show_yunqi;
        switch (swichType) {
            case 1:
                icon = R.mipmap.ic_show_daxian;
                break;
            case 2:
                icon = R.mipmap.ic_show_jinren;
                break;
            case 3:
                icon = R.mipmap.ic_show_yunqi;
                break;
        }

        // The description is rendered as HTML, and the banner is parked 500dp off the left edge
        // before it animates.
        TextView barrageText = (TextView) findViewById(R.id.lottery_show_git_t);
        barrageText.setText(Html.fromHtml(descText));
        ImageView barrageIcon = (ImageView)findViewById(R.id.lottery_show_git_i);
        barrageIcon.setImageResource(icon);
        final View animLL = (View) findViewById(R.id.lottery_show_git_llll);
        animLL.setX(DpUtil.dp2px(-500));

        // The slide-in starts 500ms later on mHandlerDelayShowAnima, giving the views time to be
        // measured so the animation can read their widths.
        Message msg  = Message.obtain();
        msg.what = 1;
        mHandlerDelayShowAnima.sendMessageDelayed(msg, 500);

        // The click area, icon and text all share one handler, bound to this banner's room and
        // lottery type.
        View clickArea = (View) findViewById(R.id.lottery_show_clickqq);
        View.OnClickListener barrageClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLotteryRoom(liveUid, lotteryType);
            }
        };
        clickArea.setOnClickListener(barrageClick);
        barrageIcon.setOnClickListener(barrageClick);
        barrageText.setOnClickListener(barrageClick);
    }

    /**
     * Chooses between jumping to another anchor's room (nonzero liveuid, after confirmation) and
     * opening the lottery window for lotteryType. If liveuid is 0 and the type is empty, it does
     * nothing.
     */
    private void gotoLotteryRoom(int liveuid, String lotteryType) {
        if (liveuid != 0){
            String tip = WordUtil.getString(R.string.gameLiveJump);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(WordUtil.getString(R.string.gameLiveJumpTitle));
            builder.setMessage(tip);
            builder.setPositiveButton(WordUtil.getString(R.string.publictool_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The loading dialog is dismissed in both onSuccess and onError, so a failed
                    // request does not leave it showing.
                    Dialog loadingDialog = DialogUitl.loadingDialog(mContext);
                    loadingDialog.show();
                    HttpUtil.getLiveInfo(liveuid, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            loadingDialog.dismiss();
                            // Expects the first info entry to hold an "info" array whose first
                            // element describes the target room. A parse problem is caught and
                            // logged.
                            if (info == null || info.length == 0) {
                                return;
                            }
                            try {
                                JSONObject obj = JSON.parseObject(info[0]);
                                JSONObject detail = (JSONObject)obj.getJSONArray("info").get(0);
                                if (detail != null && mContext instanceof LiveAudienceActivity) {
                                    LiveAudienceActivity liveAudienceActivity = (LiveAudienceActivity) mContext;
                                    LiveBean liveBean = new LiveBean();
                                    String touid = detail.getString("uid");
                                    String liveUid = liveAudienceActivity.getLiveUid();
                                    // A target that is the room already being watched is ignored.
                                    if (!TextUtils.isEmpty(liveUid) && touid.equals(liveUid)) {
                                        return;
                                    }
                                    liveBean.setUid(touid);
                                    liveBean.setAvatar(detail.getString("avatar"));
                                    liveBean.setAvatarThumb(detail.getString("avatar_thumb"));
                                    liveBean.setUserNiceName(detail.getString("user_nicename"));
                                    liveBean.setTitle(detail.getString("title"));
                                    liveBean.setCity(detail.getString("city"));
                                    liveBean.setStream(detail.getString("stream"));
                                    liveBean.setPull(detail.getString("pull"));
                                    liveBean.setThumb(detail.getString("thumb"));
                                    liveBean.setType(detail.getInteger("type"));
                                    liveBean.setTypeVal(detail.getString("type_val"));
                                    liveBean.setGameAction(detail.getInteger("game_action"));
                                    liveBean.setLevelAnchor(detail.getInteger("level_anchor"));
                                    liveBean.setGoodNum(detail.getString("goodnum"));
                                    liveBean.setLottery_name("lottery_name");
                                    liveBean.setSex(detail.getInteger("sex"));
                                    liveBean.setNums(detail.getString("nums"));
                                    liveBean.setPos(detail.getInteger("live_pos"));
                                    liveBean.setGame(detail.getString("game"));
                                    liveBean.setLottery_name(detail.getString("lottery_name"));

                                    // The activity switches to the new room first; clearData then
                                    // wipes this overlay's dialogs, chat, icons and socket for it.
                                    liveAudienceActivity.checkLive(liveBean);
                                    clearData();
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<JsonBean> response) {
                            super.onError(response);
                            loadingDialog.dismiss();
                        }
                    });
                }
            });
            builder.setNegativeButton( WordUtil.getString(R.string.publictool_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();


        }else if(!TextUtils.isEmpty(lotteryType)){
            // Both activity types open the same lottery window for the given type.
            if (mContext instanceof LiveAudienceActivity) {
                ((LiveAudienceActivity) mContext).openLotteryWindow(lotteryType);
            } else if (mContext instanceof LiveAnchorActivity) {
                ((LiveAnchorActivity) mContext).openLotteryWindow(lotteryType);
            }
        }
    }

    /**
     * Runs the banner's three-stage slide: in from the left edge, a slow 4-second glide across,
     * and out past the right edge.
     */
    private Handler mHandlerDelayShowAnima = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final TextView barrageText = (TextView) findViewById(R.id.lottery_show_git_t);
            final ImageView barrageIcon = (ImageView)findViewById(R.id.lottery_show_git_i);
            final View barrageLayout = (View) findViewById(R.id.lottery_show_git_llll);
            // For example, with a 1080px screen, 600px text and a 60px icon, stage one goes from
            // -500dp to -480px, stage two to 420px, and stage three to 2160px.
            ObjectAnimator animator = ObjectAnimator.ofFloat(barrageLayout, "translationX", new float[]{DpUtil.dp2px(-500), -(getScreenWidth(LiveRoomViewHolder.this.mContext) - barrageText.getWidth())});
            animator.setDuration(1000);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Starts when stage one ends. The end value is an absolute value, so it is
                    // positive even when the text is wider than the screen.
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageLayout, "translationX", new float[]{-(getScreenWidth(LiveRoomViewHolder.this.mContext) - barrageText.getWidth()) , Math.abs(getScreenWidth(LiveRoomViewHolder.this.mContext) - barrageText.getWidth() - barrageIcon.getWidth()) });
                    animator1.setDuration(4000);
                    animator1.start();
                    animator1.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageLayout, "translationX", new float[]{Math.abs(getScreenWidth(LiveRoomViewHolder.this.mContext) - barrageText.getWidth() - barrageIcon.getWidth()), getScreenWidth(LiveRoomViewHolder.this.mContext) * 2});
                            animator2.setDuration(1000);
                            animator2.start();
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    };

    /**
     * Cached static width: the first call measures through the given context, and every later call
     * returns that value whatever context is passed.
     */
    private static int screenWidthNm = 0;
    public static int getScreenWidth(Context context) {
        if (screenWidthNm == 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidthNm = dm.widthPixels;
        }
        return screenWidthNm;
    }

    public void setAnchorLevel(int anchorLevel) {

    }

    /**
     * 0 means not followed and shows the button; any other value hides it. The visibility checks
     * avoid setting a state that is already in place.
     */
    public void setAttention(int attention) {
        if (mBtnFollow != null) {
            if (attention == 0) {
                if (mBtnFollow.getVisibility() != View.VISIBLE) {
                    mBtnFollow.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBtnFollow.getVisibility() == View.VISIBLE) {
                    mBtnFollow.setVisibility(View.GONE);
                }
            }
        }

    }



    public void setUserList(List<LiveUserGiftBean> list) {
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.refreshList(list);
        }
    }

    /**
     * Takes a raw View visibility constant: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
     */
    public void chatLayout(int type) {
        loChat.setVisibility(type);
    }

    /**
     * Shows a loading indicator, fetches the draw data and opens the lucky-draw dialog. The
     * indicator is hidden whether the request succeeds or fails.
     */
    private void goLuckyDraw() {
        LmiotDialog.show(mContext, "");
        HttpUtil.getLuckyDraw(
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        LmiotDialog.hidden();
                        // Empty info or data that does not parse into a bean ends quietly.
                        if (info == null || info.length <= 0) {
                            return;
                        }
                        LuckyDrawBean luckyDrawBean = JSON.parseObject(info[0], LuckyDrawBean.class);
                        if (luckyDrawBean == null) {
                            return;
                        }
                        LuckyDrawDialogFragment fragment = new LuckyDrawDialogFragment();
                        fragment.setLuckyDrawBean(luckyDrawBean);
                        // The cast assumes the audience activity; on the anchor side the exception
                        // is caught and logged.
                        try {
                            if (mContext!=null){
                                fragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LuckyDrawDialogFragment");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError() {
                        super.onError();
                        LmiotDialog.hidden();
                    }
                }
        );
    }

    /**
     * Rebuilds the three icon columns from the server list plus a lottery icon added here. It
     * binds that icon's logo and label to mLotteryLogo and mLotteryTime, which the tick and the
     * lottery setters update.
     */
    public void setIcons(List<IconBean> list) {
        // Clears the old views first so repeated calls do not stack icons.
        if (llIcons.getChildCount() != 0) {
            llIcons.removeAllViews();
        }
        if (zhubomp_icon!=null && zhubomp_icon.getChildCount() != 0) {
            zhubomp_icon.removeAllViews();
        }
        if (yykj_icon!=null && yykj_icon.getChildCount() != 0) {
            yykj_icon.removeAllViews();
        }
        IconBean lotteryIcon = new IconBean();
        lotteryIcon.setType("lottery");

        // A null or empty list shows only the lottery icon, with larger vertical margins in raw
        // pixels.
        if (list == null || list.size() == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_icon, null);
            mLotteryLogo = (ImageView) view.findViewById(R.id.live_logo);
            mLotteryTime = (TextView) view.findViewById(R.id.live_name);
            IconBean iconBean = new IconBean();
            iconBean.setType("lottery");
            view.setTag(iconBean);
            view.setOnClickListener(new clickListener());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 20, 10, 20);
            llIcons.addView(view, params);
        } else {
            // Inserts the lottery icon into the caller's list, right after a leading live_contact
            // icon or at the front. For example, [live_contact, task] becomes [live_contact,
            // lottery, task].
            if (TextUtils.equals(list.get(0).getType(), "live_contact")) {
                list.add(1, lotteryIcon);
            } else {
                list.add(0, lotteryIcon);
            }

            // Decides where "fuckactivity" goes: into yykj_icon when a live_contact icon exists,
            // otherwise into zhubomp_icon in its place.
            boolean hasLiveContact = false;
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getType(), "live_contact")) {
                    hasLiveContact = true;
                    break;
                }
            }


            for (int i = 0; i < list.size(); i++) {
                IconBean iconBean = list.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_icon, null);
                ImageView img = (ImageView) view.findViewById(R.id.live_logo);
                TextView name = (TextView) view.findViewById(R.id.live_name);
                view.setTag(iconBean);
                view.setOnClickListener(new clickListener());
                // The lottery icon has no server icon or name; its logo and label are filled later
                // by the lottery code.
                if (TextUtils.equals(iconBean.getType(), "lottery")) {
                    mLotteryLogo = img;
                    mLotteryTime = name;
                } else {
                    ImgLoader.displayAvatar(iconBean.getIcon(), img);
                    name.setText(iconBean.getName());
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are in raw pixels, not dp.
                params.setMargins(10, 10, 10, 10);
                // live_contact goes into zhubomp_icon and "fuckactivity" into one of the two
                // contact columns. Every other type, including lottery, goes into llIcons.
                if (TextUtils.equals(iconBean.getType(), "live_contact")) {
                    zhubomp_icon.addView(view, params);
                } else if (TextUtils.equals(iconBean.getType(), "fuckactivity")){
                    if (hasLiveContact) {
                        yykj_icon.addView(view, params);
                    }else {
                        zhubomp_icon.addView(view, params);
                    }
                } else {
                    llIcons.addView(view, params);
                }
            }
        }
    }

    public void setVotes(String votes) {
        if (mVotes != null) {
            mVotes.setText(votes);
        }
    }

    /**
     * Zero or negative counts both show "0".
     */
    public void setGuardNum(int guardNum) {
        if (mGuardNum != null) {
            if (guardNum > 0) {
                mGuardNum.setText(guardNum + "");
            } else {
                mGuardNum.setText("0");
            }
        }
    }

    /**
     * Must run before the user list, time charge or user dialogs can work, since they all return
     * early while mLiveUid is empty.
     */
    public void setLiveInfo(String liveUid, String stream, int userListInterval, LiveGuardInfo guardInfo, boolean userClient) {
        mLiveUid = liveUid;
        mStream = stream;
        mUserListInterval = userListInterval;
        mGuardInfo = guardInfo;
        mUserClient = userClient;
        // When the room belongs to the logged-in user, the icon columns get only the lottery icon.
        // This dereferences AppConfig's user bean and liveUid without null checks.
        if (liveUid.equals(AppConfig.getInstance().getUserBean().getId())) {
            setIcons(null);
        }
    }

    /**
     * Applies a guard purchase: updates the guard count and votes, and marks the buyer's guard
     * type in the viewer list.
     */
    public void onGuardInfoChanged(LiveBuyGuardMsgBean bean) {
        setGuardNum(bean.getGuardNum());
        setVotes(bean.getVotes());
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.onGuardChanged(bean.getUid(), bean.getGuardType());
        }
    }

    public void setRedPackBtnVisible(boolean visible) {
        if (mBtnRedPack != null) {
            if (visible) {
                if (mBtnRedPack.getVisibility() != View.VISIBLE) {
                    mBtnRedPack.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBtnRedPack.getVisibility() == View.VISIBLE) {
                    // Hidden uses INVISIBLE, not GONE, so the button keeps its space in the
                    // layout.
                    mBtnRedPack.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // canClick comes from the base class and can veto clicks, for example to filter rapid
        // repeats.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.avatar) {
            showAnchorUserDialog();
        } else if (id == R.id.btn_follow) {
            follow();
        } else if (id == R.id.btn_votes) {
            openContributeWindow();
        } else if (id == R.id.btn_guard) {
            ((LiveActivity) mContext).openGuardListWindow();
        } else if (id == R.id.root) {
            light();
        } else if (id == R.id.btn_red_pack) {
            ((LiveActivity) mContext).openRedPackListWindow();
        }
    }

    /**
     * 关注
     */
    private void follow() {
        if (TextUtils.isEmpty(mLiveUid)) {
            return;
        }
        // The request's result is reported as an Integer; 1 means now following.
        HttpUtil.setAttention(1005, mLiveUid, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer isAttention) {
                // A new follow also posts a system chat message through the activity.
                setAttention(isAttention);
                if (isAttention == 1) {
                    ((LiveActivity) mContext).sendSystemMessage(WordUtil.getString(R.string.live_follow_anchor));
                }
            }
        });
    }

    public void insertUser(LiveUserGiftBean bean) {
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.insertItem(bean);
        }
    }

    public void insertUser(List<LiveUserGiftBean> list) {
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.insertList(list);
        }
    }

    public void removeUser(String uid) {
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.removeItem(uid);
        }
    }


    /**
     * 刷新房间内用户列表
     */
    private void refreshUserList() {
        // Without a room, callback or adapter (after release, for example), nothing is fetched and
        // the refresh loop stops.
        if (TextUtils.isEmpty(mLiveUid) || mRefreshUserListCallback == null || mLiveUserAdapter == null) {
            return;
        }
        // Cancels the previous tagged request before issuing a new one.
        HttpUtil.cancel("getUserList");
        HttpUtil.getUserList(mLiveUid, mStream, mRefreshUserListCallback);
        // Reschedules itself, so one startRefreshUserList call keeps the list refreshing until
        // release or clearData removes the message.
        startRefreshUserList();
        if (this.mContext instanceof LiveAudienceActivity) {
            ((LiveAudienceActivity) this.mContext).resetkey();
        }
    }

    public void startRefreshUserList() {
        if (mLiveRoomHandler != null) {
            // The interval is clamped to 10–60 seconds. For example, 5000 becomes 10000, 30000
            // stays, and 90000 becomes 60000.
            mLiveRoomHandler.sendEmptyMessageDelayed(LiveRoomHandler.WHAT_REFRESH_USER_LIST, Math.min(Math.max(10 * 1000, mUserListInterval), 60 * 1000));
        }
    }

    public void setIsPreWatch(boolean isPreWatch) {
        mIsPreWatch = isPreWatch;
    }

    /**
     * A boxed Boolean set in the constructor. The charge methods unbox it, so it must not be null
     * when they run.
     */
    private Boolean mIsPreWatch;

    /**
     * One periodic charge step: it skips while pre-watching or after release, sends the charge,
     * and schedules the next one 60 seconds later.
     */
    private void requestTimeCharge() {
        if (TextUtils.isEmpty(mLiveUid) || mTimeChargeCallback == null || mIsPreWatch) {
            return;
        }
        HttpUtil.cancel("timeCharge");
        HttpUtil.timeCharge(mLiveUid, mStream, mTimeChargeCallback);
        startRequestTimeCharge();
    }

    /**
     * Same request as requestTimeCharge but without rescheduling, for a single charge.
     */
    public void requestTicket() {
        if (TextUtils.isEmpty(mLiveUid) || mTimeChargeCallback == null || mIsPreWatch) {
            return;
        }
        HttpUtil.cancel("timeCharge");
        HttpUtil.timeCharge(mLiveUid, mStream, mTimeChargeCallback);
    }

    public void startRequestTimeCharge() {
        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.sendEmptyMessageDelayed(LiveRoomHandler.WHAT_TIME_CHARGE, 60 * 1000);
        }
    }

    /**
     * 插入聊天消息
     */
    public void insertChat(LiveChatBean bean) {
        // The non-short-circuit OR is just a chain of equality tests. Types 0, 11, 2, 5 and 12 go
        // to the main chat list and every other type goes to the buffered other list.
        if (false
                | bean.getType() == 0
                | bean.getType() == 11
                | bean.getType() == 2
                | bean.getType() == 5
                | bean.getType() == 12
                )
            {
            mLiveChatAdapter.addItem(bean);

            // In the compact state the list is capped at 85dp once it holds more than three items;
            // fewer items keep their current height.
            if (!fullTop && !fullBottom) {
                if (mLiveChatAdapter.getItemCount() > 3) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                    layoutParams.height = DpUtil.dp2px(85);
                    mChatRecyclerView.setLayoutParams(layoutParams);
                }
            }
            // Auto-scroll happens only in the compact state, so new messages do not move a list
            // the user has expanded or collapsed.
            if (!fullTop && !fullBottom) {
                mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
            }
        } else {
            mOthersRecyclerView.sendSingleMsg(bean);
        }
    }

    /**
     * chatAdapter更新
     */
    public void onChatNotifyDataSetChanged() {
        mLiveChatAdapter.notifyDataSetChanged();
    }

    public void chatScrollToBottom() {

    }

    /**
     * 用户进入房间
     */
    public void onUserEnterRoom(LiveChatBean bean) {
        // Resets the 3-second notice timer, so a burst of entries keeps the notice up until the
        // last one has aged out.
        mLeftTime = 3;
        // The notice is shown only while the main chat list is visible, so it stays hidden in the
        // reduced layouts.
        if (mUserIntoMsg.getVisibility() == View.GONE && mChatRecyclerView.getVisibility() == View.VISIBLE) {
            mUserIntoMsg.setVisibility(View.VISIBLE);
        }
        TextRender.render(mUserIntoMsg, bean);
    }


    /**
     * 播放点灯动画
     */
    public void playLightAnim() {
        if (mLightAnimPresenter != null) {
            mLightAnimPresenter.play();
        }
    }

    /**
     * 点灯
     */
    private void light() {
        ((LiveAudienceActivity) mContext).light();
    }

    /**
     * 软键盘发生变化
     * @param keyboardTop   软键盘顶部到父布局顶部的距离
     * @param keyboardHeight    软键盘的高度
     */
    public void onKeyBoardChanged(int keyboardTop, int keyboardHeight) {
        // Before init, mRoot is null and keyboard changes are ignored.
        if (mRoot == null) {
            return;
        }
        // A height of 0 means the keyboard closed. Open lottery dialogs are made visible again,
        // and the overlay is only reset when none is open.
        if (keyboardHeight == 0) {
            if (mContext instanceof LiveAudienceActivity) {
                SubLotteryFragment2 fag2 = (SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment");
                if (fag2 != null) {
                    fag2.mRootView.setVisibility(View.VISIBLE);
                }
                SubLotteryFragment3 fag3 = (SubLotteryFragment3) mFragmentManager.findFragmentByTag("SubLotteryFragment3");
                if (fag3 != null) {
                    fag3.mRootView.setVisibility(View.VISIBLE);
                }
                SubLotteryFragment4 fag4 = (SubLotteryFragment4) mFragmentManager.findFragmentByTag("SubLotteryFragment4");
                if (fag4 != null) {
                    fag4.mRootView.setVisibility(View.VISIBLE);
                }
                SubLotteryFragment5 fag5 = (SubLotteryFragment5) mFragmentManager.findFragmentByTag("SubLotteryFragment5");
                if (fag5 != null) {
                    fag5.mRootView.setVisibility(View.VISIBLE);
                }
                SubLotteryFragment6 fag6 = (SubLotteryFragment6) mFragmentManager.findFragmentByTag("SubLotteryFragment6");
                if (fag6 != null) {
                    fag6.mRootView.setVisibility(View.VISIBLE);
                }
                SubLotteryFragment7 fag7 = (SubLotteryFragment7) mFragmentManager.findFragmentByTag("SubLotteryFragment7");
                if (fag7 != null) {
                    fag7.mRootView.setVisibility(View.VISIBLE);
                }
                SubLotteryFragment8 fag8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
                if (fag8 != null) {
                    fag8.mRootView.setVisibility(View.VISIBLE);
                }

                // When a lottery dialog is open the overlay keeps its translation and is not moved
                // back.
                if ((fag2 != null) | (fag3 != null) | (fag4 != null) | (fag5 != null) | (fag6 != null) | (fag7 != null) | (fag8 != null)) {
                    return;
                }
                mRoot.setTranslationY(0);
            } else {
                mRoot.setTranslationY(0);
            }
        } else {
            if (mContext instanceof LiveAudienceActivity) {
                SubLotteryFragment2 fag2 = (SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment");
                SubLotteryFragment3 fag3 = (SubLotteryFragment3) mFragmentManager.findFragmentByTag("SubLotteryFragment3");
                SubLotteryFragment4 fag4 = (SubLotteryFragment4) mFragmentManager.findFragmentByTag("SubLotteryFragment4");
                SubLotteryFragment5 fag5 = (SubLotteryFragment5) mFragmentManager.findFragmentByTag("SubLotteryFragment5");
                SubLotteryFragment6 fag6 = (SubLotteryFragment6) mFragmentManager.findFragmentByTag("SubLotteryFragment6");
                SubLotteryFragment7 fag7 = (SubLotteryFragment7) mFragmentManager.findFragmentByTag("SubLotteryFragment7");
                SubLotteryFragment8 fag8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
                // An open lottery dialog keeps the overlay in place while the keyboard is up, so
                // only the plain overlay is lifted.
                if ((fag2 != null) | (fag3 != null) | (fag4 != null) | (fag5 != null) | (fag6 != null) | (fag7 != null) | (fag8 != null)) {
                    return;
                }
                // Lifts the whole overlay by the keyboard height; for example, an 800px keyboard
                // gives translationY -800.
                mRoot.setTranslationY(-keyboardHeight);
            } else {
                mRoot.setTranslationY(-keyboardHeight);
            }
        }
    }

    public void onEnterRoom(LiveEnterRoomBean bean) {
        // The reduced layout shows no entry animations.
        if(smallThumb) return;
        if (bean == null) {
            return;
        }
        if (mLiveEnterRoomAnimPresenter != null) {
            mLiveEnterRoomAnimPresenter.enterRoom(bean);
        }
    }

    /**
     * Danmu messages carry the anchor's new vote total, and the presenter is created on first use.
     */
    public void showDanmu(LiveDanMuBean bean) {
        if (mVotes != null) {
            mVotes.setText(bean.getVotes());
        }
        if (mLiveDanmuPresenter == null) {
            mLiveDanmuPresenter = new LiveDanmuPresenter(mContext, mParentView);
        }
        mLiveDanmuPresenter.showDanmu(bean);
    }

    /**
     * 点击主播头像
     */
    private void showAnchorUserDialog() {
        if (TextUtils.isEmpty(mLiveUid)) {
            return;
        }
        showUserDialog(mLiveUid);
    }

    /**
     * 查看用户信息弹窗
     */
    private void showUserDialog(String toUid) {
        try {
            // Both ids are needed. The cast to LiveActivity and show are guarded, so a failure is
            // only logged.
            if (TextUtils.isEmpty(mLiveUid) || TextUtils.isEmpty(toUid)) {
                return;
            }
            LiveUserDialogFragment fragment = new LiveUserDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("liveUid", mLiveUid);
            bundle.putString("toUid", toUid);
            fragment.setArguments(bundle);
            fragment.show(((LiveActivity) mContext).getSupportFragmentManager(), "LiveUserDialogFragment");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 打开贡献榜
     */
    private void openContributeWindow() {
        ((LiveActivity) mContext).openContributeWindow();
    }

    public void showGiftMessage(LiveReceiveGiftBean bean) {
        // Shows the vote total carried by the gift before playing the animation; the presenter is
        // created on first use.
        mVotes.setText(bean.getVotes());
        if (mLiveGiftAnimPresenter == null) {
            mLiveGiftAnimPresenter = new LiveGiftAnimPresenter2(mContext, mContentView, mGifImageView, mSVGAImageView);
        }
        mLiveGiftAnimPresenter.showGiftAnim(bean);
    }

    public void onLotterySync(JSONObject msgdata) {
        // Applies a server sync for the current lottery: a new issue number, its seconds until the
        // draw, and its sealing time. It needs lottery info set, a non-null current issue other
        // than "0", and a non-empty issue in the message.
        if (mLotteryInfo != null) {
            JSONObject newIssue = msgdata.getJSONObject("lotteryInfo");
            if (newIssue == null) return;
            if (mLotteryDate == null) return;
            String issue = newIssue.getString("issue");
            if (mLotteryDate.equals("0")) return;
            if (TextUtils.isEmpty(issue)) return;

            // A changed issue is adopted and mSynced is set, so the next tick skips its own sync
            // request.
            if (!mLotteryDate.equals(issue)) {
                mLotteryDate = issue;
                mSynced = true;
            }
            try {
                // The timing is applied only when the message's lottery type matches this room's
                // type.
                if (mLotteryInfo.getString("lotteryType") != null && mLotteryInfo.getString("lotteryType").equals(msgdata.getString("lotteryType"))) {
                    if (!mShowed) {
                        mLotteryShowAnimator.start();
                        mLotteryShowAnimator1.start();
                        mLotteryShowAnimator2.start();
                        mShowed = true;
                    }
                    String lotteryLogo = mLotteryInfo.getString("logo");
                    if (TextUtils.isEmpty(lotteryLogo)){
                        lotteryLogo = "http://static.lottery-cdn.example/lottery/yfssc.png";
                    }
                    if (mLotteryLogo!=null){
                        ImgLoader.display(lotteryLogo, mLotteryLogo);
                    }

                    // The draw time becomes an absolute epoch second. For example, "time" 50 at
                    // now T gives T+50, and with "sealingTim" 10 the countdown then shows 40.
                    int finishTime = newIssue.getInteger("time");
                    long currentTime = System.currentTimeMillis() / 1000;
                    mLotteryFinishTime = currentTime + finishTime;
                    mSealingTime = newIssue.getInteger("sealingTim");
                }
            } catch (Exception ex) {

            }
        }
    }

    private LiveChargeInfoDialogFragment chargeInfoDialogFragment;
    /**
     * Any failure to show the dialog clears the stored reference.
     */
    public void showChargeInfoWindows() {
        try{
            chargeInfoDialogFragment = new LiveChargeInfoDialogFragment();
            if (mContext instanceof LiveAudienceActivity) {
                chargeInfoDialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LiveChargeInfoDialogFragment");
            } else if (mContext instanceof LiveAnchorActivity) {
                chargeInfoDialogFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "LiveChargeInfoDialogFragment");
            }
        }catch (Exception e){
            chargeInfoDialogFragment = null;
        }
    }

    //主播关注提示
    private FollowAnchorDialogFragment followAnchorDialogFragment;
    public void showFollowAnchorWindows() {
        try{
            followAnchorDialogFragment = new FollowAnchorDialogFragment();
            // The dialog gets the anchor photo cached by setAvatar, which may still be null.
            followAnchorDialogFragment.avatarStr = mLiveUserPhoto;
            if (mContext instanceof LiveAudienceActivity) {
                followAnchorDialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "FollowAnchorDialogFragment");
            } else if (mContext instanceof LiveAnchorActivity) {
                followAnchorDialogFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "FollowAnchorDialogFragment");
            }
        }catch (Exception e){
            followAnchorDialogFragment = null;
        }
    }

    public void showLotteryOpenAward(JSONObject report) {
        // Shows a draw result for this room's lottery type and, if it closes the issue being
        // counted down, asks for the next issue.
        if (mLotteryInfo == null) {
            return;
        }
        if (report == null) return;
        try {
            // A report for another lottery type is ignored, and so is a failure while comparing.
            if (mLotteryInfo.getString("lotteryType") != null && !mLotteryInfo.getString("lotteryType").equals(report.getString("lotteryType"))) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        String lotteryType = mLotteryInfo.getString("lotteryType");

        // The result animation is shown only for types 8, 10, 11, 14 and 26; other types skip to
        // the issue check below.
        if (lotteryType != null && lotteryType.equals("8") | lotteryType.equals("10") | lotteryType.equals("11") | lotteryType.equals("14")  | lotteryType.equals("26")) {

            if (mLiveGiftAnimPresenter == null) {
                mLiveGiftAnimPresenter = new LiveGiftAnimPresenter2(mContext, mContentView, mGifImageView, mSVGAImageView);
            }
            // The title joins the lottery name with the issue label formatted from the report.
            String issueTitle = String.format("%s %s", report.getString("name"), WordUtil.getString(R.string.OpenHistory_DateNow, report.getString("issue")));
            String openResult = report.getString("result");

            // These views belong to the gift presenter: a general result list, two lists and a
            // root used only for type 10.
            RecyclerView niu = mLiveGiftAnimPresenter.mLotteryResView;
            RecyclerView niu1 = mLiveGiftAnimPresenter.lastRecyclerViewniu1;
            RecyclerView niu2 = mLiveGiftAnimPresenter.lastRecyclerViewniu2;
            View root = mLiveGiftAnimPresenter.last_root;

            // Type 10 hides the general list and fills two sides with their "niu" values, choosing
            // the winner image by whether "sum_result_str" contains a fixed marker.
            if (lotteryType.equals("10")){
                if (niu!=null)
                    niu.setVisibility(View.GONE);
                if (niu1!=null && niu2!=null) {
                    root.setVisibility(View.VISIBLE);
                    niu1.setVisibility(View.VISIBLE);
                    niu2.setVisibility(View.VISIBLE);
                    String niu2Str = report.getJSONObject("niu").getString("red_niu");
                    String niu1Str = report.getJSONObject("niu").getString("blue_niu");

                    win_t1.setText(niu1Str);
                    win_t2.setText(niu2Str);

                    if (report.getString("sum_result_str").contains("蓝")) {
                        image_win_i1.setVisibility(View.VISIBLE);
                        image_win_i2.setVisibility(View.GONE);
                    } else {
                        image_win_i2.setVisibility(View.VISIBLE);
                        image_win_i1.setVisibility(View.GONE);
                    }
                }
            }else {
                // Every other type uses the general list and hides the two-side views.
                if (niu!=null)
                    niu.setVisibility(View.VISIBLE);
                if (niu1!=null && niu2!=null) {
                    root.setVisibility(View.GONE);
                    niu1.setVisibility(View.GONE);
                    niu2.setVisibility(View.GONE);
                }
            }

            // Strips the two side prefixes so only the numbers remain, then splits on commas;
            // "1,2,3" becomes ["1","2","3"].
            openResult = openResult.replace("红方:", "");
            openResult = openResult.replace("蓝方:", "");

            String[] openResultContent = openResult.split(",");
            mLiveGiftAnimPresenter.showLotteryOpenResult(issueTitle, lotteryType, openResultContent, openResult);
        }

        // A result for the issue still being counted down here (mLotteryDate) requests the next
        // issue from the server.
        if (report.getString("issue").equals(mLotteryDate)){
            SocketChatUtil.sendLotterySync(getSocketClient(), mLotteryInfo.getString("lotteryType"));
        }
    }

    /**
     * Adds a numeric delta to the displayed total; for example, "120.5" plus "30" gives
     * StringUtil.format(150.5).
     */
    public void updateVotes(String votes) {
        if (mVotes == null) {
            return;
        }
        String currentVotes = mVotes.getText().toString().trim();
        // An empty total means no baseline yet, so the delta is dropped rather than shown as the
        // total.
        if (TextUtils.isEmpty(currentVotes)) {
            return;
        }
        try {
            // If either value fails to parse, the display is left unchanged.
            double total = Double.parseDouble(currentVotes);
            double delta = Double.parseDouble(votes);
            mVotes.setText(StringUtil.format(total + delta));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ViewGroup getInnerContainer() {
        return (ViewGroup) findViewById(R.id.inner_container);
    }


    /**
     * 显示主播直播时间
     */
    private void showAnchorLiveTime() {
        // The clock runs only on the anchor side, where init creates mLiveTimeTextView. Each step
        // adds a second and schedules the next.
        if (mLiveTimeTextView != null) {
            mAnchorLiveTime += 1000;
            mLiveTimeTextView.setText(StringUtil.getDurationText(mAnchorLiveTime));
            startAnchorLiveTime();
        }
    }

    public void startAnchorLiveTime() {
        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.sendEmptyMessageDelayed(LiveRoomHandler.WHAT_ANCHOR_LIVE_TIME, 1000);
        }
    }

    /**
     * 主播切到后台，延时结束直播
     */
    public void anchorPause() {
        // The broadcast ends 50 seconds after the anchor leaves, unless anchorResume removes the
        // message first.
        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.sendEmptyMessageDelayed(LiveRoomHandler.WHAT_ANCHOR_PAUSE, 50 * 1000);
        }

    }

    /**
     * 主播回到前台，取消结束直播
     */
    public void anchorResume() {
        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.removeMessages(LiveRoomHandler.WHAT_ANCHOR_PAUSE);
        }
    }

    /**
     * 主播结束直播
     */
    private void anchorEndLive() {
        if (mContext instanceof LiveAnchorActivity) {
            ((LiveAnchorActivity) mContext).endLive();
        }
    }

    /**
     * Final teardown: it cancels requests, stops all three handlers, releases presenters, drops
     * the callbacks, disconnects the socket and clears the icon columns. Nothing here can be
     * restarted without a new holder.
     */
    public void release() {
        HttpUtil.cancel("getUserList");
        HttpUtil.cancel("timeCharge");
        HttpUtil.cancel("setAttention");
        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.release();
        }
        if (mChatSizeHandler != null) {
            mChatSizeHandler.removeCallbacksAndMessages(null);
        }
        if (mTickHandler != null) {
            mTickHandler.removeCallbacksAndMessages(null);
        }
        if (mOthersRecyclerView != null) {
            mOthersRecyclerView.release();
        }
        // Nulling the handler makes every later scheduling call a no-op.
        mLiveRoomHandler = null;
        if (mLightAnimPresenter != null) {
            mLightAnimPresenter.release();
        }
        if (mLiveEnterRoomAnimPresenter != null) {
            mLiveEnterRoomAnimPresenter.release();
        }
        if (mLiveGiftAnimPresenter != null) {
            mLiveGiftAnimPresenter.release();
            mLiveGiftAnimPresenter = null;
        }
        // With the callbacks gone, refreshUserList and the charge methods return early even if
        // called directly.
        mRefreshUserListCallback = null;
        mTimeChargeCallback = null;
        if (mSocketClient != null) {
            mSocketClient.disConnect();
        }
        if (llIcons !=null && llIcons.getChildCount() != 0) {
            llIcons.removeAllViews();
        }
        if (zhubomp_icon !=null && zhubomp_icon.getChildCount() != 0) {
            zhubomp_icon.removeAllViews();
        }
        if (yykj_icon !=null && yykj_icon.getChildCount() != 0) {
            yykj_icon.removeAllViews();
        }
    }

    /**
     * Resets the overlay for a room switch: it dismisses lottery dialogs, empties both chats,
     * clears header and viewer data, disconnects the socket and stops scheduled work. Unlike
     * release, it keeps the handlers and callbacks, so the start methods work again for the next
     * room.
     */
    public void clearData() {
        SubLotteryFragment2 fag2 = (SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment");
        if (fag2 != null) {
            fag2.dismiss();
        }
        SubLotteryFragment3 fag3 = (SubLotteryFragment3) mFragmentManager.findFragmentByTag("SubLotteryFragment3");
        if (fag3 != null) {
            fag3.dismiss();
        }
        SubLotteryFragment4 fag4 = (SubLotteryFragment4) mFragmentManager.findFragmentByTag("SubLotteryFragment4");
        if (fag4 != null) {
            fag4.dismiss();
        }
        SubLotteryFragment5 fag5 = (SubLotteryFragment5) mFragmentManager.findFragmentByTag("SubLotteryFragment5");
        if (fag5 != null) {
            fag5.dismiss();
        }
        SubLotteryFragment6 fag6 = (SubLotteryFragment6) mFragmentManager.findFragmentByTag("SubLotteryFragment6");
        if (fag6 != null) {
            fag6.dismiss();
        }
        SubLotteryFragment7 fag7 = (SubLotteryFragment7) mFragmentManager.findFragmentByTag("SubLotteryFragment7");
        if (fag7 != null) {
            fag7.dismiss();
        }
        SubLotteryFragment8 fag8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
        if (fag8 != null) {
            fag8.dismiss();
        }

        // The main chat returns to WRAP_CONTENT so the next room starts with its compact sizing.
        // fullTop and fullBottom are left as they are.
        mLiveOthersAdapter.clear();
        mLiveChatAdapter.clear();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mChatRecyclerView.setLayoutParams(layoutParams);

        if (mSocketClient != null) {
            mSocketClient.disConnect();
        }
        if (llIcons !=null && llIcons.getChildCount() != 0) {
            llIcons.removeAllViews();
        }
        if (zhubomp_icon !=null && zhubomp_icon.getChildCount() != 0) {
            zhubomp_icon.removeAllViews();
        }
        if (yykj_icon !=null && yykj_icon.getChildCount() != 0) {
            yykj_icon.removeAllViews();
        }

        HttpUtil.cancel("getUserList");
        HttpUtil.cancel("timeCharge");
        HttpUtil.cancel("setAttention");
        // Removes pending refresh, charge, clock and pause messages; the next room must call the
        // start methods again.
        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.removeCallbacksAndMessages(null);
        }
        if (mOthersRecyclerView != null) {
            mOthersRecyclerView.clearData();
        }
        if (mAvatar != null) {
            mAvatar.setImageDrawable(null);
        }
        if (mName != null) {
            mName.setText("");
        }
        if (mID != null) {
            mID.setText("");
        }
        if (mVotes != null) {
            mVotes.setText("");
        }
        if (mGuardNum != null) {
            mGuardNum.setText("");
        }
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.clear();
        }
        if (mLiveEnterRoomAnimPresenter != null) {
            mLiveEnterRoomAnimPresenter.cancelAnim();
            mLiveEnterRoomAnimPresenter.resetAnimView();
        }
        // The danmu presenter is released and then reset so it can be reused for the next room.
        if (mLiveDanmuPresenter != null) {
            mLiveDanmuPresenter.release();
            mLiveDanmuPresenter.reset();
        }
        // The gift presenter is dropped and created again on the next gift.
        if (mLiveGiftAnimPresenter != null) {
            mLiveGiftAnimPresenter.cancelAllAnim();
            mLiveGiftAnimPresenter = null;
        }
    }

    /**
     * Empties both chat adapters without touching layout or other state.
     */
    public void onChatQueClear() {
        mLiveOthersAdapter.clear();
        mLiveChatAdapter.clear();
    }

    /**
     * Static so it does not hold an implicit reference to the outer holder. Each what-code maps to
     * one periodic or delayed task on the holder.
     */
    private static class LiveRoomHandler extends Handler {

        private static final int WHAT_REFRESH_USER_LIST = 1;
        private static final int WHAT_TIME_CHARGE = 2;
        private static final int WHAT_ANCHOR_LIVE_TIME = 3;
        private static final int WHAT_ANCHOR_PAUSE = 4;

        private LiveRoomViewHolder mLiveRoomViewHolder;

        public LiveRoomHandler(LiveRoomViewHolder liveRoomViewHolder) {
            // The WeakReference is read at once into a plain field, so the handler keeps the
            // holder strongly until release sets it to null.
            mLiveRoomViewHolder = new WeakReference<>(liveRoomViewHolder).get();
        }

        @Override
        public void handleMessage(Message msg) {
            // After release the holder is null and any late message is ignored.
            if (mLiveRoomViewHolder != null) {
                switch (msg.what) {
                    case WHAT_REFRESH_USER_LIST:
                        mLiveRoomViewHolder.refreshUserList();
                        break;
                    case WHAT_TIME_CHARGE:
                        mLiveRoomViewHolder.requestTimeCharge();
                        break;
                    case WHAT_ANCHOR_LIVE_TIME:
                        mLiveRoomViewHolder.showAnchorLiveTime();
                        break;
                    case WHAT_ANCHOR_PAUSE:
                        mLiveRoomViewHolder.anchorEndLive();
                        break;
                }
            }
        }

        public void release() {
            removeCallbacksAndMessages(null);
            mLiveRoomViewHolder = null;
        }
    }

    /**
     * Display width measured in init; read only by the log line in setShowBarrage.
     */
    private int width = 0;
    /**
     * Restores the chat sizes: message 1 ends the expanded state (fullTop) and message 2 ends the
     * collapsed state (fullBottom). Both scroll to the newest messages and show the indicator
     * again.
     */
    private Handler mChatSizeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Ignored unless the list is expanded, so repeated messages are harmless.
                    if (fullTop) {
                        fullTop = false;

                        // More than three items shrink back to 85dp; fewer animate to 27dp per
                        // item and then switch to WRAP_CONTENT.
                        if (mLiveChatAdapter.getItemCount() > 3) {
                            mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                            // The list is scrolled to the end before and after shrinking so the
                            // newest messages stay in view.
                            final ValueAnimator valueAnimator = ValueAnimator.ofInt(mChatRecyclerView.getMeasuredHeight(), DpUtil.dp2px(85)).setDuration(200);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int h = (int) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    ll.height = h;
                                    mChatRecyclerView.setLayoutParams(ll);
                                }
                            });
                            valueAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                                    mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(false);
                                    mOthersRecyclerView.runToBottom();
                                }
                            });
                            valueAnimator.start();
                        } else {
                            // For example, 2 items animate to 54dp at 27dp each before the height
                            // goes back to WRAP_CONTENT.
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(mLiveChatAdapter.getItemCount() * DpUtil.dp2px(27));
                            valueAnimator.setDuration(200);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int h = (int) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    ll.height = h;
                                    mChatRecyclerView.setLayoutParams(ll);
                                }
                            });

                            valueAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Switching to WRAP_CONTENT after the animation lets later
                                    // messages grow the list until insertChat caps it at 85dp.
                                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    mChatRecyclerView.setLayoutParams(ll);
                                    mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                                    mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(false);
                                    mOthersRecyclerView.runToBottom();
                                }
                            });
                            valueAnimator.start();
                        }
                    }
                    break;
                case 2:
                    // Ignored unless the main chat was collapsed by a swipe on the other list.
                    if (fullBottom) {
                        fullBottom = false;
                        // Three items or fewer regrow to their content height; more items return
                        // to the 85dp compact size.
                        if (mLiveChatAdapter.getItemCount() <= 3) {
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(mLiveChatAdapter.getItemCount() * DpUtil.dp2px(27));
                            valueAnimator.setDuration(200);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int h = (int) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    ll.height = h;
                                    mChatRecyclerView.setLayoutParams(ll);
                                }
                            });

                            valueAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    mChatRecyclerView.setLayoutParams(ll);

                                    mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                                    mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(false);
                                    mOthersRecyclerView.runToBottom();
                                }
                            });
                            valueAnimator.start();
                        } else {
                            mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                            final ValueAnimator valueAnimator = ValueAnimator.ofInt(mChatRecyclerView.getMeasuredHeight(), DpUtil.dp2px(85)).setDuration(200);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int h = (int) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    ll.height = h;
                                    mChatRecyclerView.setLayoutParams(ll);
                                }
                            });

                            valueAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                                    mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(false);
                                    mOthersRecyclerView.runToBottom();
                                }
                            });
                            valueAnimator.start();
                        }
                    }
                    // Message 2 always scrolls both lists to the bottom and shows the indicator,
                    // even when nothing was collapsed, as after an indicator tap.
                    mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                    mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(false);
                    mOthersRecyclerView.runToBottom();

                    break;
            }
        }
    };

    /**
     * fullTop is the expanded main chat (280dp) and fullBottom is the main chat collapsed to 0 for
     * the other list. Touch code sets them and mChatSizeHandler clears them.
     */
    private boolean fullTop = false;
    private boolean fullBottom = false;
    private LiveChatAdapter2 mLiveChatAdapter;
    private RecyclerView mChatRecyclerView;
    private LiveIconAdapter mLiveIconAdapter;
    private LiveChatAdapter2 mLiveOthersAdapter;

    /**
     * Reads the IconBean that setIcons stored as the view tag and runs the action for its type.
     * Unknown types do nothing.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            IconBean iconBean = (IconBean) v.getTag();
            String type = iconBean.getType();
            // The lottery icon opens the window for the room's current type, and does nothing
            // before lottery info arrives.
            if (TextUtils.equals(type, "lottery")) {
                if (mLotteryInfo!=null){
                    String lotteryType = mLotteryInfo.getString("lotteryType");
                    if (lotteryType != null) {
                        if (mContext instanceof LiveAudienceActivity) {
                            ((LiveAudienceActivity) mContext).openLotteryWindow(lotteryType);
                        } else if (mContext instanceof LiveAnchorActivity) {
                            ((LiveAnchorActivity) mContext).openLotteryWindow(lotteryType);
                        }
                    }
                }
            } else if (TextUtils.equals(type, "live_contact")) {
                // The contact card shows the anchor's id, photo and name as cached by setLiveInfo,
                // setAvatar and setName.
                FamousCardDialogFragment fragment = new FamousCardDialogFragment();
                fragment.setLiveuid(mLiveUid);
                fragment.setAvatar(mLiveUserPhoto);
                fragment.setNameStr(mLiveUserName);
                if (mContext != null) {
                    // The cast assumes the audience activity; these icons reach the anchor only
                    // through setIcons(null), which adds just the lottery icon.
                    fragment.show(((LiveAudienceActivity)mContext).getSupportFragmentManager(), "FamousCardDialogFragment");
                }
            }else if (TextUtils.equals(type, "task")) {
                TaskDialogFragment fragment = new TaskDialogFragment();
                if (mContext != null) {
                    fragment.show(((LiveAudienceActivity)mContext).getSupportFragmentManager(), "TaskDialogFragment");
                }
            }else if (TextUtils.equals(type, "luckdraw")) {
                goLuckyDraw();
            }else if (TextUtils.equals(type, "custom_url")) {
                // Custom icons open their jump URL in a web view and are ignored when the URL is
                // empty.
                String url = iconBean.getJump_url();
                if (!TextUtils.isEmpty(url)) {
                    X5WebViewActivity.forward(mContext, url, false);
                }
            }else if (TextUtils.equals(type, "charge")) {
                ChargeActivity.forward(mContext);
            }else if (TextUtils.equals(type, "fuckactivity")) {
                YYKJActivity.forward(mContext);
            }
        }
    }
}
