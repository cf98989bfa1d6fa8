/*
 * Viewer side of a live room. forward packs the room into the intent, and main reads it back and
 * sets up the player and LiveRoomViewHolder. enterRoom starts playback, then asks the server to
 * join, handing the reply to onRoomData and starting the charge. mHandler holds the preview-end
 * and follow reminders; leaveRoom clears them along with the socket and the player, and checkLive
 * uses it to switch rooms. Payment state spans calls: roomCharge ends a preview, and
 * mCoinNotEnough makes onRestart charge again after the recharge page.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.albetix.phone.R;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.socket.SocketChatUtil;
import com.albetix.phone.views.LiveNmcPlayViewHolder;
import com.albetix.phone.views.LiveRoomPlayViewHolder;
import com.albetix.phone.views.LiveRoomViewHolder;

import pl.droidsonroids.gif.GifImageView;

/**
 * 观众看直播：播放器在下，LiveRoomViewHolder 在上。
 * 房间类型 0 普通、1 密码、2 门票（进房扣一次）、3 计时（每分钟扣）；minRemind > 0 是付费房的预览，
 * minRemind 分钟后暂停播放并弹出付费提示。
 */
public class LiveAudienceActivity extends LiveActivity {

    public static void forward(Context context, LiveBean liveBean, int liveType, float liveTypeVal, String liveKey, int livePosition, int minRemind, String livePrice) {
        Intent intent = new Intent(context, LiveAudienceActivity.class);
        // Only the bean, type, preview minutes and price go into the intent; main reads back the
        // same four keys.
        intent.putExtra("liveBean", JSON.toJSONString(liveBean));
        intent.putExtra("liveType", liveType);
        intent.putExtra("minRemind", minRemind);
        intent.putExtra("livePrice", livePrice);
        context.startActivity(intent);
    }

    private LiveBean mLiveBean;
    private int mLiveType;
    private int mMinRemind;
    private String mLivePrice;
    private String mLiveKey;
    private LiveRoomPlayViewHolder mLivePlayViewHolder;
    private boolean mCoinNotEnough;
    private boolean mLighted;
    /**
     * Created with the activity on the main thread, so the posted runnables run there and may
     * touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * Fired when the preview ends: playback pauses and the pay window opens.
     */
    private Runnable mPreviewEndRunnable = () -> {
        pausePlay();
        mLiveRoomViewHolder.showChargeInfoWindows();
    };

    private Runnable mFollowRunnable = () -> mLiveRoomViewHolder.showFollowAnchorWindows();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void main() {
        super.main();
        Intent intent = getIntent();
        mLiveBean = JSON.parseObject(intent.getStringExtra("liveBean"), LiveBean.class);
        mLiveType = intent.getIntExtra("liveType", 0);
        mMinRemind = intent.getIntExtra("minRemind", 0);
        mLivePrice = intent.getStringExtra("livePrice");
        // The player sits in play_container below the room view in room_container. mMinRemind > 0
        // starts the room view in preview mode.
        mLivePlayViewHolder = new LiveNmcPlayViewHolder(mContext, (ViewGroup) findViewById(R.id.play_container));
        addLifeCycleListener(mLivePlayViewHolder.getLifeCycleListener());
        mLivePlayViewHolder.addToParent();
        mLiveRoomViewHolder = new LiveRoomViewHolder(mContext, (ViewGroup) findViewById(R.id.room_container),
                (GifImageView) findViewById(R.id.gift_gif), (SVGAImageView) findViewById(R.id.gift_svga), mMinRemind > 0);
        addLifeCycleListener(mLiveRoomViewHolder.getLifeCycleListener());
        mLiveRoomViewHolder.addToParent();
        enterRoom();
    }

    private void enterRoom() {
        mLiveUid = mLiveBean.getUid();
        mStream = mLiveBean.getStream();
        mLivePlayViewHolder.setCover(mLiveBean.getThumb());
        // Playback starts before the enterRoom request, so video shows while the room data loads.
        mLivePlayViewHolder.play(mLiveBean.getPull());
        mLiveRoomViewHolder.setAvatar(mLiveBean.getAvatar());
        mLiveRoomViewHolder.setName(mLiveBean.getUserNiceName());
        mLiveRoomViewHolder.setRoomNum(mLiveUid);
        HttpUtil.enterRoom(mLiveUid, mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                mLiveKey = obj.getString("stream_key");
                // The key is applied only after the reply, because it arrives in stream_key.
                resetkey();
                mLiveRoomViewHolder.setLiveInfo(mLiveUid, mStream, obj.getIntValue("userlist_time") * 1000, null, true);
                onRoomData(obj, true);
                startCharge();
                // 没关注的话看 3 分钟后提示关注
                if (obj.getIntValue("isattention") == 0) {
                    // Viewers who do not follow get the follow prompt after 180000 ms; leaveRoom
                    // and onDestroy cancel it.
                    mHandler.postDelayed(mFollowRunnable, 3 * 60 * 1000);
                }
            }
        });
    }

    private void startCharge() {
        // Preview comes before room type. For example, mMinRemind 2 waits 2 * 60 * 1000L = 120000
        // ms, then pauses; the long literal keeps the product from overflowing int. Otherwise type
        // 2 asks for the ticket once, type 3 also starts the timed charge, and types 0 and 1
        // charge nothing here.
        if (mMinRemind > 0) {
            mHandler.postDelayed(mPreviewEndRunnable, mMinRemind * 60 * 1000L);
        } else if (mLiveType == 2) {
            mLiveRoomViewHolder.requestTicket();
        } else if (mLiveType == 3) {
            mLiveRoomViewHolder.requestTicket();
            mLiveRoomViewHolder.startRequestTimeCharge();
        }
    }

    public String getLivePrice() {
        return mLivePrice;
    }

    /**
     * 预览结束后付费进房
     */
    public void roomCharge() {
        HttpUtil.roomCharge(mLiveUid, mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Paying ends the preview for this room, so onRestart no longer shows the pay
                    // window.
                    mMinRemind = 0;
                    mLiveRoomViewHolder.setIsPreWatch(false);
                    mLivePlayViewHolder.resumePlay();
                    if (mLiveType == 3) {
                        mLiveRoomViewHolder.startRequestTimeCharge();
                    }
                } else if (code == 1008) {
                    ToastUtils.show(msg);
                    mCoinNotEnough = true;
                    ChargeActivity.forward(mContext);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 切换到另一个主播的房间（中奖横幅点进来）。调用方随后清空旧房间的界面数据
     */
    public void checkLive(LiveBean liveBean) {
        HttpUtil.checkLive(liveBean.getUid(), liveBean.getStream(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                // The old room is left only after the new one checks out; a failed check keeps the
                // current room playing.
                leaveRoom();
                mLiveBean = liveBean;
                mLiveType = obj.getIntValue("type");
                mLivePrice = obj.getString("type_msg");
                // The new room starts with no preview, and it can be lit again.
                mMinRemind = 0;
                mLighted = false;
                mLiveRoomViewHolder.setIsPreWatch(false);
                enterRoom();
            }
        });
    }

    private void leaveRoom() {
        // Clears both reminders. The socket is set to null so later sends and onDestroy skip it.
        mHandler.removeCallbacksAndMessages(null);
        if (mSocketClient != null) {
            mSocketClient.disConnect();
            mSocketClient = null;
        }
        mLivePlayViewHolder.stopPlay();
    }

    public void exitLiveRoom(boolean finish) {
        leaveRoom();
        if (finish) {
            finish();
        }
    }

    public void pausePlay() {
        mLivePlayViewHolder.pausePlay();
    }

    /**
     * 重新设置播放器的解密 key，用户列表每次刷新时调用
     */
    public void resetkey() {
        // An empty key leaves the player's key as it is.
        if (!TextUtils.isEmpty(mLiveKey)) {
            mLivePlayViewHolder.setKey(mLiveKey);
        }
    }

    /**
     * 计时扣费返回的数据解析失败时，重新取一次房间票数
     */
    public void roomChargeUpdateVotes() {
        // Repeats the enterRoom call only to read votestotal.
        HttpUtil.enterRoom(mLiveUid, mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    mLiveRoomViewHolder.setVotes(JSON.parseObject(info[0]).getString("votestotal"));
                }
            }
        });
    }

    public void setCoinNotEnough(boolean coinNotEnough) {
        mCoinNotEnough = coinNotEnough;
    }

    /**
     * 点亮：每次点都放动画，第一次通知房间里的人
     */
    public void light() {
        mLiveRoomViewHolder.playLightAnim();
        // The first light in each room sends the socket message; checkLive resets the flag.
        if (!mLighted) {
            mLighted = true;
            SocketChatUtil.sendLightMessage(mSocketClient);
        }
    }

    /**
     * 余额不足去充值回来后，再扣一次费并继续播放；预览已结束还没付费的房间再弹一次付费提示
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mCoinNotEnough) {
            mCoinNotEnough = false;
            // The preview is still unpaid, so the pay window is shown again instead of charging.
            if (mMinRemind > 0) {
                // onStart 之后才能显示弹窗
                mHandler.post(() -> mLiveRoomViewHolder.showChargeInfoWindows());
                return;
            }
            // requestTicket runs whatever the room type, and type 3 also restarts the timed charge
            // before playback resumes.
            mLiveRoomViewHolder.requestTicket();
            if (mLiveType == 3) {
                mLiveRoomViewHolder.startRequestTimeCharge();
            }
            mLivePlayViewHolder.resumePlay();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending reminders are dropped so they cannot run after the page is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        HttpUtil.cancel("enterRoom");
        super.onDestroy();
    }
}
