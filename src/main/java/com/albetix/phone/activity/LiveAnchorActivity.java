/*
 * Anchor side of a live room. main builds the push view and the setup screen through the app's
 * DifferenceClass. startLive creates the room over HTTP, swaps the setup screen for
 * LiveRoomViewHolder, then hands the response to onRoomData. mStartLive marks the time from a
 * successful createRoom until endLive, and decides what back, pause and end do. Camera, beauty and
 * back hooks go to DifferenceClass, and the push view may be absent, so each use of it is
 * null-checked.
 */
package com.albetix.phone.activity;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.DifferenceClass;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.dialog.LiveRoomTypeDialogFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.AbsLivePushViewHolder;
import com.albetix.phone.views.LiveReadyViewHolder;
import com.albetix.phone.views.LiveRoomViewHolder;

import pl.droidsonroids.gif.GifImageView;

/**
 * 主播开播：先是开播设置，开播后是直播间。推流要摄像头，推流界面由 DifferenceClass 提供（本版本没有）
 */
public class LiveAnchorActivity extends LiveActivity {

    private static final String TAG = "LiveAnchorActivity";
    private DifferenceClass mDifferenceClass;
    private AbsLivePushViewHolder mLivePushViewHolder;
    private LiveReadyViewHolder mLiveReadyViewHolder;
    /**
     * True from a successful createRoom until endLive begins. Before that, mLiveRoomViewHolder is
     * null.
     */
    private boolean mStartLive;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void main() {
        // super.main installs the keyboard listener. mLiveUid is the user's own uid because the
        // anchor owns the room.
        super.main();
        mLiveUid = AppConfig.getInstance().getUid();
        mDifferenceClass = MyApplicationAssistant.getInstance().getDifferenceClass();
        ViewGroup playContainer = (ViewGroup) findViewById(R.id.play_container);
        mDifferenceClass.liveAnchorInit(this, playContainer);
        mDifferenceClass.liveAnchorBeforeCamera(this);
        // May return null; then nothing is pushed, and startLive skips startPush.
        mLivePushViewHolder = mDifferenceClass.liveAnchorNewLiveksyPushView(mContext, playContainer);
        if (mLivePushViewHolder != null) {
            addLifeCycleListener(mLivePushViewHolder.getLifeCycleListener());
            mLivePushViewHolder.addToParent();
        }
        // The setup screen holds room_container until startLive removes it and puts the room view
        // there.
        mLiveReadyViewHolder = new LiveReadyViewHolder(mContext, (ViewGroup) findViewById(R.id.room_container));
        mLiveReadyViewHolder.addToParent();
        mDifferenceClass.liveAnchorBeauty(this, playContainer, mLiveReadyViewHolder);
    }

    public void openRoomTypeWindow() {
        LiveRoomTypeDialogFragment fragment = new LiveRoomTypeDialogFragment();
        mDifferenceClass.liveAnchorChooseLiveType(fragment, this);
        fragment.show(getSupportFragmentManager(), "LiveRoomTypeDialogFragment");
    }

    public void setLiveRoomType(int liveType) {
        mLiveReadyViewHolder.setLiveType(liveType);
    }

    /**
     * 开播：建房成功后开始推流（有推流界面时），显示直播间并连长连接
     */
    public void startLive(String title, int liveType, String typeVal) {
        // A typed room needs its value: liveType 1 with an empty typeVal only shows a toast, while
        // type 0 needs none.
        if (liveType != 0 && TextUtils.isEmpty(typeVal)) {
            ToastUtils.show(WordUtil.getString(R.string.live_room_type_val_empty));
            return;
        }
        HttpUtil.createRoom(title, liveType, typeVal, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array shows the server message and leaves the
                // setup screen in place.
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                mStream = obj.getString("stream");
                if (mLivePushViewHolder != null) {
                    mLivePushViewHolder.startPush(obj.getString("push"));
                }
                mStartLive = true;
                mLiveReadyViewHolder.removeFromParent();
                // The room view must exist before onRoomData, which writes into it. The last
                // argument is false here, where the audience passes whether it is in preview.
                mLiveRoomViewHolder = new LiveRoomViewHolder(mContext, (ViewGroup) findViewById(R.id.room_container),
                        (GifImageView) findViewById(R.id.gift_gif), (SVGAImageView) findViewById(R.id.gift_svga), false);
                addLifeCycleListener(mLiveRoomViewHolder.getLifeCycleListener());
                mLiveRoomViewHolder.addToParent();
                // userlist_time arrives in seconds and is passed on in milliseconds; for example,
                // 30 becomes 30000.
                mLiveRoomViewHolder.setLiveInfo(mLiveUid, mStream, obj.getIntValue("userlist_time") * 1000, null, false);
                mLiveRoomViewHolder.setName(AppConfig.getInstance().getUserBean().getUserNiceName());
                mLiveRoomViewHolder.setRoomNum(mLiveUid);
                // false means the anchor gets no icons from the room data.
                onRoomData(obj, false);
                mLiveRoomViewHolder.startAnchorLiveTime();
            }
        });
    }

    public boolean isStartLive() {
        return mStartLive;
    }

    /**
     * 关播后关闭页面
     */
    public void endLive() {
        if (!mStartLive) {
            finish();
            return;
        }
        // Cleared first, so a second call finishes at once instead of stopping the room again.
        mStartLive = false;
        // The socket is closed and set to null before stopRoom, so LiveActivity.onDestroy does not
        // close it again.
        if (mSocketClient != null) {
            mSocketClient.disConnect();
            mSocketClient = null;
        }
        // The page closes on any reply, whatever its code, and on error, so a failed stop still
        // leaves the page.
        HttpUtil.stopRoom(mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                finish();
            }

            @Override
            public void onError() {
                super.onError();
                finish();
            }
        });
    }

    /**
     * 连麦要摄像头，这里没有
     */
    public void openLinkMicAnchorWindow() {
        // Only logs; no window is opened.
        L.e(TAG, "openLinkMicAnchorWindow: no link mic on this build");
    }

    @Override
    public void onBackPressed() {
        // DifferenceClass sees every back press. While live, back only asks for confirmation, and
        // endLive does the rest.
        mDifferenceClass.liveAnchorOnBackPressed(this);
        if (mStartLive) {
            DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.live_end_live_tip), (dialog, content) -> endLive());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDifferenceClass.liveAnchorOnPause(mLivePushViewHolder);
        // mLiveRoomViewHolder exists only once live, hence the flag check; onResume checks it for
        // null instead.
        if (mStartLive) {
            mLiveRoomViewHolder.anchorPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDifferenceClass.liveAnchorOnResume(mLivePushViewHolder);
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.anchorResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending createRoom request before the push parts are released.
        HttpUtil.cancel("createRoom");
        mDifferenceClass.liveAnchorRelease();
        if (mLivePushViewHolder != null) {
            mLivePushViewHolder.release();
        }
        super.onDestroy();
    }
}
