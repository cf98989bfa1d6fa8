/*
 * Shared base for the anchor and audience live rooms. A subclass fills mLiveUid, mStream and
 * mLiveRoomViewHolder, then passes the room JSON to onRoomData, which stores the chat limits,
 * danmu price and gift list, fills the view holder and opens the socket. Socket callbacks from
 * SocketLotteryMessageListener arrive here and go to mLiveRoomViewHolder, or to whichever bet
 * dialog is found by its tag. Chat, gift, lottery, guard and red packet dialogs open with the
 * room's uid and stream. A layout listener set up in main measures the keyboard and passes it to
 * the view holder while isHidenOtherView is true.
 */
package com.albetix.phone.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.IconBean;
import com.albetix.phone.bean.LiveBuyGuardMsgBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.dialog.LiveGiftDialogFragment;
import com.albetix.phone.dialog.LiveGuardDialogFragment;
import com.albetix.phone.dialog.LiveInputDialogFragment;
import com.albetix.phone.dialog.LiveRedPackListDialogFragment;
import com.albetix.phone.dialog.LiveRedPackSendDialogFragment;
import com.albetix.phone.dialog.LotteryFragment;
import com.albetix.phone.dialog.SendMsgLimitDialogFragment;
import com.albetix.phone.dialog.SubLotteryFragment2;
import com.albetix.phone.dialog.SubLotteryFragment3;
import com.albetix.phone.dialog.SubLotteryFragment4;
import com.albetix.phone.dialog.SubLotteryFragment5;
import com.albetix.phone.dialog.SubLotteryFragment6;
import com.albetix.phone.dialog.SubLotteryFragment7;
import com.albetix.phone.dialog.SubLotteryFragment8;
import com.albetix.phone.socket.SocketChatUtil;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.socket.SocketLotteryMessageListener;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.KeyBoardHeightUtil2;
import com.albetix.phone.utils.L;
import com.albetix.phone.views.LiveRoomViewHolder;

import common.Common;

/**
 * 直播间（观众和主播）共用的部分：聊天、弹幕、礼物、彩票窗口，以及把长连接消息交给 LiveRoomViewHolder
 */
public abstract class LiveActivity extends AbsActivity implements SocketLotteryMessageListener {

    private static final String TAG = "LiveActivity";

    /**
     * 输入框打开、且没有展开“更多”时为 true，这时直播间随键盘上移
     */
    public boolean isHidenOtherView = true;
    /**
     * Current lottery of the room. When it has been set, a successful socket connect asks for a
     * sync of its lotteryType.
     */
    public JSONObject mLotteryInfo;
    /**
     * Must be created by the subclass before onRoomData and the socket callbacks run, since they
     * call it without null checks. onKeyBoardHeightChanged and onDestroy do check it for null.
     */
    public LiveRoomViewHolder mLiveRoomViewHolder;
    protected String mLiveUid;
    protected String mStream;
    /**
     * Created in onRoomData only when the room data has a non-empty chatserver. Until then it may
     * be null, and every sender passes it on to SocketChatUtil as it is.
     */
    protected SocketClient mSocketClient;
    /**
     * Free chat messages left, counted down locally by sendChatMessage. The total below is only
     * read to decide whether the limit applies at all.
     */
    private int mChatFreeTimes;
    private int mChatTotalFreeTimes;
    /**
     * Danmu fee kept as the server's string and handed unparsed to the input dialog.
     */
    private String mDanmuPrice;
    private JSONArray mGiftList;

    @Override
    protected void main() {
        super.main();
        // 键盘高度：可见区域底部到屏幕底部的距离，小于 100dp 当作没有键盘
        final View content = findViewById(android.R.id.content);
        // Runs on every layout pass. The last visible bottom is kept in the static
        // KeyBoardHeightUtil2.lastVisibleHeight, so unchanged passes are skipped, and that state
        // is shared with anything else using those fields.
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            content.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom;
            if (visibleHeight == KeyBoardHeightUtil2.lastVisibleHeight) {
                return;
            }
            // Example: root height 2340 px and visible bottom 1500 give 840 px. With dp2px(100) =
            // 300 that counts as a keyboard; a bottom of 2280 gives 60, which is reported as 0.
            int keyboardHeight = content.getRootView().getHeight() - visibleHeight;
            if (keyboardHeight < DpUtil.dp2px(100)) {
                keyboardHeight = 0;
            } else {
                // Only a real keyboard height is remembered. A small gap reports 0 but leaves the
                // stored height unchanged.
                KeyBoardHeightUtil2.keyboardHeight = keyboardHeight;
            }
            KeyBoardHeightUtil2.lastVisibleHeight = visibleHeight;
            onKeyBoardHeightChanged(visibleHeight, keyboardHeight);
        });
    }

    /**
     * 进房（或开播）接口返回的房间数据：免费发言次数、弹幕价、礼物、票数、守护、关注、用户列表、图标、彩种，然后连长连接
     */
    protected void onRoomData(JSONObject obj, boolean userClient) {
        // mLiveRoomViewHolder must already exist. getIntValue gives 0 for a missing key, so a
        // missing chat_total_free_times turns the chat limit off.
        mChatFreeTimes = obj.getIntValue("chat_free_times");
        mChatTotalFreeTimes = obj.getIntValue("chat_total_free_times");
        mDanmuPrice = obj.getString("barrage_fee");
        mGiftList = obj.getJSONArray("giftlist");
        mLiveRoomViewHolder.setVotes(obj.getString("votestotal"));
        mLiveRoomViewHolder.setGuardNum(obj.getIntValue("guard_nums"));
        mLiveRoomViewHolder.setAttention(obj.getIntValue("isattention"));
        mLiveRoomViewHolder.setUserList(JSON.parseArray(obj.getString("userlists"), LiveUserGiftBean.class));
        // Icons are set only on the audience side.
        if (userClient) {
            mLiveRoomViewHolder.setIcons(JSON.parseArray(obj.getString("icons"), IconBean.class));
        }
        JSONObject lotteryInfo = obj.getJSONObject("lotteryInfo");
        // Lottery info without a lotteryType is ignored, so the holder keeps its current lottery.
        if (lotteryInfo != null && lotteryInfo.getString("lotteryType") != null) {
            mLiveRoomViewHolder.setLotteryInfo(lotteryInfo);
        }
        String chatServer = obj.getString("chatserver");
        // With no chat server, no socket is created and mSocketClient is not replaced.
        if (!TextUtils.isEmpty(chatServer)) {
            mSocketClient = new SocketClient(chatServer, this);
            mLiveRoomViewHolder.setSocketClient(mSocketClient);
            mSocketClient.connect(mLiveUid, mStream);
        }
        // The user list refresh starts whether or not a socket was opened.
        mLiveRoomViewHolder.startRefreshUserList();
    }

    public String getLiveUid() {
        return mLiveUid;
    }

    public SocketClient getSocketClient() {
        return mSocketClient;
    }

    public JSONArray getGiftList() {
        return mGiftList;
    }

    public int getChat_free_times() {
        return mChatFreeTimes;
    }

    public int getChat_total_free_times() {
        return mChatTotalFreeTimes;
    }

    /**
     * 等级低于发言等级时只能用免费次数，用完弹出发言限制
     */
    public void sendChatMessage(String content) {
        // The limit applies only with a free allowance and a user level below the chat level.
        // Example: total 5, free 1, level 2 against chat level 5 sends and drops free to 0; the
        // next call shows the limit dialog and returns without sending.
        if (mChatTotalFreeTimes > 0 && AppConfig.getInstance().getUserBean().getLevel() < AppConfig.getInstance().getChatLevel()) {
            if (mChatFreeTimes <= 0) {
                SendMsgLimitDialogFragment fragment = new SendMsgLimitDialogFragment();
                fragment.setData(String.valueOf(AppConfig.getInstance().getChatLevel()));
                fragment.show(getSupportFragmentManager(), "SendMsgLimitDialogFragment");
                return;
            }
            // The count drops before the send and only on this device, and nothing here restores
            // it whatever the send does.
            mChatFreeTimes--;
        }
        SocketChatUtil.sendChatMessage(mSocketClient, content);
    }

    public void sendDanmuMessage(String content) {
        SocketChatUtil.sendDanmuMessage(mSocketClient, content);
    }

    public void sendSystemMessage(String content) {
        SocketChatUtil.sendSystemMessage(mSocketClient, content);
    }

    public void openChatWindow() {
        LiveInputDialogFragment fragment = new LiveInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("danmuPrice", mDanmuPrice);
        bundle.putString("coinName", AppConfig.getInstance().getCoinName());
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "LiveInputDialogFragment");
    }

    public void openGiftWindow() {
        // Without both uid and stream no gift dialog opens. On the anchor side mStream is set only
        // after createRoom succeeds.
        if (TextUtils.isEmpty(mLiveUid) || TextUtils.isEmpty(mStream)) {
            return;
        }
        LiveGiftDialogFragment fragment = new LiveGiftDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", mLiveUid);
        bundle.putString("liveStream", mStream);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "LiveGiftDialogFragment");
    }

    public void showGiftWindow() {
        openGiftWindow();
    }

    /**
     * 彩种列表
     */
    public void openLotteryWindow() {
        LotteryFragment fragment = new LotteryFragment();
        fragment.setmLiveUid(mLiveUid);
        fragment.show(getSupportFragmentManager(), "LotteryFragment");
    }

    /**
     * 打开彩种的下注窗口，彩种与窗口的对应和 LotteryFragment 相同；没有彩种时打开列表
     */
    public void openLotteryWindow(String lotteryType) {
        if (TextUtils.isEmpty(lotteryType)) {
            openLotteryWindow();
            return;
        }
        // "0" leaves for GameCenterActivity. "26" opens SubLotteryFragment3 only when the default
        // old view is off; otherwise it fails every later test and opens SubLotteryFragment2, as
        // every unlisted type does.
        if (lotteryType.equals("0")) {
            GameCenterActivity.forward(mContext);
        } else if (lotteryType.equals("26") && !AppConfig.getInstance().getDefault_old_view()) {
            SubLotteryFragment3 fragment = new SubLotteryFragment3();
            fragment.setTypeAndLiveID(lotteryType, mLiveUid);
            fragment.show(getSupportFragmentManager(), "SubLotteryFragment3");
        } else if (lotteryType.equals("28")) {
            SubLotteryFragment4 fragment = new SubLotteryFragment4();
            fragment.setTypeAndLiveID(lotteryType, mLiveUid);
            fragment.show(getSupportFragmentManager(), "SubLotteryFragment4");
        } else if (lotteryType.equals("29")) {
            SubLotteryFragment6 fragment = new SubLotteryFragment6();
            fragment.setTypeAndLiveID(lotteryType, mLiveUid);
            fragment.show(getSupportFragmentManager(), "SubLotteryFragment6");
        } else if (lotteryType.equals("30")) {
            SubLotteryFragment5 fragment = new SubLotteryFragment5();
            fragment.setTypeAndLiveID(lotteryType, mLiveUid);
            fragment.show(getSupportFragmentManager(), "SubLotteryFragment5");
        } else if (lotteryType.equals("31")) {
            SubLotteryFragment7 fragment = new SubLotteryFragment7();
            fragment.setTypeAndLiveID(lotteryType, mLiveUid);
            fragment.show(getSupportFragmentManager(), "SubLotteryFragment7");
        } else if (lotteryType.equals("40")) {
            SubLotteryFragment8 fragment = new SubLotteryFragment8();
            fragment.setTypeAndLiveID(lotteryType, mLiveUid);
            fragment.show(getSupportFragmentManager(), "SubLotteryFragment8");
        } else {
            SubLotteryFragment2 fragment = new SubLotteryFragment2();
            fragment.setTypeAndLiveID(lotteryType, mLiveUid);
            // This tag must stay "SubLotteryFragment" because findSubLotteryFragment looks the
            // window up by it. The numbered windows use tags ending in their number, which
            // findSubLotteryFragment3 reads.
            fragment.show(getSupportFragmentManager(), "SubLotteryFragment");
        }
    }

    /**
     * 下注窗口里的“换彩种”
     */
    public void openNewLottery() {
        openLotteryWindow();
    }

    /**
     * 守护列表和开通守护
     */
    public void openGuardListWindow() {
        new LiveGuardDialogFragment().show(getSupportFragmentManager(), "LiveGuardDialogFragment");
    }

    /**
     * 贡献榜网页
     */
    public void openContributeWindow() {
        // The contribution page URL is HtmlConfig.LIVE_LIST with the anchor uid appended.
        X5WebViewActivity.forward(mContext, HtmlConfig.LIVE_LIST + mLiveUid, false);
    }

    /**
     * 没抢完的红包
     */
    public void openRedPackListWindow() {
        new LiveRedPackListDialogFragment().show(getSupportFragmentManager(), "LiveRedPackListDialogFragment");
    }

    public void openRedPackSendWindow() {
        new LiveRedPackSendDialogFragment().show(getSupportFragmentManager(), "LiveRedPackSendDialogFragment");
    }

    public void onKeyBoardHeightChanged(int visibleHeight, int keyboardHeight) {
        // Keyboard changes are passed on only while isHidenOtherView is true and a room view
        // exists, so the anchor setup screen ignores them.
        if (mLiveRoomViewHolder != null && isHidenOtherView) {
            mLiveRoomViewHolder.onKeyBoardChanged(visibleHeight, keyboardHeight);
        }
    }

    private SubLotteryFragment2 findSubLotteryFragment() {
        // Finds the window opened for unlisted lottery types; returns null when none is showing.
        return (SubLotteryFragment2) getSupportFragmentManager().findFragmentByTag("SubLotteryFragment");
    }

    @Override
    public void onConnect(boolean successConn) {
        L.e(TAG, "socket connect " + successConn);
        // 连上后取一次当前期号，倒计时从这里开始
        if (successConn && mLotteryInfo != null) {
            SocketChatUtil.sendLotterySync(mSocketClient, mLotteryInfo.getString("lotteryType"));
        }
    }

    @Override
    public void onDisConnect() {
        L.e(TAG, "socket disconnect");
    }

    @Override
    public void onLotteryOpenAward(JSONObject data) {
        mLiveRoomViewHolder.showLotteryOpenAward(data);
        // An award result goes to the room view and to any open bet window, whether plain or
        // numbered.
        SubLotteryFragment2 fragment = findSubLotteryFragment();
        if (fragment != null) {
            fragment.onOpenAward(data);
        }
        SubLotteryFragment3 fragment3 = findSubLotteryFragment3();
        if (fragment3 != null) {
            fragment3.onOpenAward(data);
        }
    }

    @Override
    public void onLotteryMsg(JSONObject data) {
        // Lottery chat messages go into the same chat list as normal messages.
        mLiveRoomViewHolder.insertChat(data.toJavaObject(LiveChatBean.class));
    }

    @Override
    public void onLotteryMsgNew(JSONObject data) {
        // A message without lotteryType does not change the room's lottery.
        if (data.getString("lotteryType") != null) {
            mLiveRoomViewHolder.setLotteryInfo(data);
        }
    }

    @Override
    public void onLotterySync(JSONObject data) {
        mLiveRoomViewHolder.onLotterySync(data);
    }

    @Override
    public void onLotteryMoneyChange(JSONObject data) {
        String money = data.getString("money");
        SubLotteryFragment2 fragment = findSubLotteryFragment();
        SubLotteryFragment3 fragment3 = findSubLotteryFragment3();
        // Only one target gets the new balance. The plain window comes first, then a numbered one;
        // only when neither is open is the user's stored coin updated here.
        if (fragment != null) {
            fragment.onMoneyChangePB(money);
        } else if (fragment3 != null) {
            fragment3.onMoneyChangePB(money);
        } else {
            AppConfig.getInstance().getUserBean().setCoin(money);
        }
    }

    /**
     * 正在显示的 SubLotteryFragment3-8（LotteryFragment 按彩种给的 tag）
     */
    private SubLotteryFragment3 findSubLotteryFragment3() {
        // Tags are tried in order from 3 to 8, and the first match is returned cast to
        // SubLotteryFragment3.
        for (int i = 3; i <= 8; i++) {
            SubLotteryFragment3 fragment = (SubLotteryFragment3) getSupportFragmentManager().findFragmentByTag("SubLotteryFragment" + i);
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void onLotteryProfit(JSONObject data) {
    }

    @Override
    public void onLotteryAward(String money) {
        mLiveRoomViewHolder.setLotteryAward(money);
    }

    @Override
    public void onShowBarrage(int type, String level, int liangName, String content) {
        mLiveRoomViewHolder.setShowBarrage(type, level, liangName, content);
    }

    @Override
    public void onMessage(Common.MsgID msgID, JSONObject data) {
        // Chat, system and both game notices all go to the chat list as LiveChatBean.
        switch (msgID) {
            case SendMsg:
            case SystemNot:
            case kyGame:
            case platGame:
                mLiveRoomViewHolder.insertChat(data.toJavaObject(LiveChatBean.class));
                break;
            case LiveConnect:
                // 有人进房
                mLiveRoomViewHolder.onUserEnterRoom(data.toJavaObject(LiveChatBean.class));
                // Besides the chat line above, the same payload is read again as the entrance
                // banner and as a user list entry.
                mLiveRoomViewHolder.onEnterRoom(data.toJavaObject(LiveEnterRoomBean.class));
                mLiveRoomViewHolder.insertUser(data.toJavaObject(LiveUserGiftBean.class));
                break;
            case disconnect:
                // A leaving user is removed from the list by the payload's id.
                mLiveRoomViewHolder.removeUser(data.getString("id"));
                break;
            case SendGift:
                mLiveRoomViewHolder.showGiftMessage(data.toJavaObject(LiveReceiveGiftBean.class));
                break;
            case SendBarrage:
                mLiveRoomViewHolder.showDanmu(data.toJavaObject(LiveDanMuBean.class));
                break;
            case light:
                mLiveRoomViewHolder.playLightAnim();
                break;
            case updateVotes:
                mLiveRoomViewHolder.updateVotes(data.getString("votes"));
                break;
            case BuyGuard:
                mLiveRoomViewHolder.onGuardInfoChanged(data.toJavaObject(LiveBuyGuardMsgBean.class));
                break;
            case SendRed:
                // A new red packet only makes the red packet button visible.
                mLiveRoomViewHolder.setRedPackBtnVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Subclasses that disconnect earlier set mSocketClient to null, so this closes the socket
        // only if it is still held.
        if (mSocketClient != null) {
            mSocketClient.disConnect();
        }
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.release();
        }
        super.onDestroy();
    }
}
