/*
 * Decides how to open a live room after asking the server about it. watchLive stores the room, key
 * and list position, then sends a check whose callback reads the type, value and message from the
 * first info entry and opens the audience screen. roomCharge reuses the stored room, opening the
 * screen on success or sending the user to the charge screen on code 1008. The isChecking flag
 * lets only one check run until its reply or error arrives, and cancel drops pending requests by
 * tag.
 */
package com.albetix.phone.presenter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;

import java.util.Set;
import java.util.TreeSet;

public class CheckLivePresenter {

    private Context mContext;
    private LiveBean mLiveBean;
    private int mPosition;
    private String mKey;
    private int mLiveType;
    private float mLiveTypeVal;
    /**
     * Package-visible because PasswordConfirmCallback compares its hashed input against this
     * value, taken from type_msg.
     */
    String mLiveTypeMsg;
    private boolean isChecking = false;
    /**
     * Streams already given a preview during this presenter's life; entries are only added, so a
     * set stops duplicates from counting twice.
     */
    private Set<String> mPreviewedStreams = new TreeSet<>();

    public CheckLivePresenter(Context context) {
        mContext = context;
    }

    private HttpCallback mCheckLiveCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Cleared first so a later watchLive is accepted even if parsing below throws.
            isChecking = false;
            if (code == 0) {
                // A success reply with no info entries leaves the user where they are.
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mLiveType = obj.getIntValue("type");
                    mLiveTypeVal = obj.getFloatValue("type_val");
                    mLiveTypeMsg = obj.getString("type_msg");
                    // Types 1 and 3 reach the same screen as type 0 unless the preview rule
                    // applies; any other type opens nothing.
                    switch (mLiveType) {
                        case 0:
                            forwardNormalRoom();
                            break;
                        case 1:
                            forwardPwdRoom();
                            break;
                        case 2:
                        case 3:
                            // Up to three distinct streams may be previewed before falling back to the paid-room path
                            if (mPreviewedStreams.size() < 3 && !mPreviewedStreams.contains(mLiveBean.getStream())) {
                                forwardLiveAudienceActivity(7, mLiveTypeMsg);
                                // With A, B and C previewed, a fourth stream D goes to
                                // forwardPayRoom, and so does reopening A.
                                mPreviewedStreams.add(mLiveBean.getStream());
                            } else {
                                forwardPayRoom();
                            }
                            break;
                    }
                }
            } else {
                ToastUtils.show(msg);
            }
        }

        @Override
        public void onError() {
            isChecking = false;
        }

        @Override
        public Dialog createLoadingDialog() {
            return DialogUitl.loadingDialog(mContext);
        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }
    };

    public void watchLive(LiveBean liveBean, String key, int position) {
        // A tap while a check is pending is dropped, not queued.
        if (isChecking) return;
        isChecking = true;
        mLiveBean = liveBean;
        mKey = key;
        mPosition = position;
        // mLiveBean is already overwritten with null here, so a later roomCharge needs a fresh
        // valid watchLive first.
        if (mLiveBean == null) {
            isChecking = false;
            return;
        }
        Log.e("checkLive", String.format("%s %s", mLiveBean.getUserNiceName(), position));
        HttpUtil.checkLive(liveBean.getUid(), liveBean.getStream(), mCheckLiveCallback);
    }

    private void forwardNormalRoom() {
        forwardLiveAudienceActivity(0, "");
    }

    private void forwardPwdRoom() {
        forwardNormalRoom();
    }

    private void forwardPayRoom() {
        forwardNormalRoom();
    }

    public void roomCharge() {
        HttpUtil.roomCharge(mLiveBean.getUid(), mLiveBean.getStream(), mRoomChargeCallback);
    }

    public void cancel() {
        // Requests are cancelled by tag, so both pending calls stop in whatever order they were
        // sent.
        HttpUtil.cancel("checkLive");
        HttpUtil.cancel("roomCharge");
    }

    private HttpCallback mRoomChargeCallback = new HttpCallback() {

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                forwardLiveAudienceActivity(0, "");
            } else if (code == 1008 && mContext != null) {
                ToastUtils.show(msg);
                ChargeActivity.forward(mContext);
            } else {
                ToastUtils.show(msg);
            }
        }

        @Override
        public Dialog createLoadingDialog() {
            return DialogUitl.loadingDialog(mContext);
        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }
    };

    /**
     * minRemind is 7 for a preview and 0 otherwise; the other arguments come from the last check
     * and watchLive.
     */
    final void forwardLiveAudienceActivity(int minRemind, String livePrice) {
        LiveAudienceActivity.forward(mContext, mLiveBean, mLiveType, mLiveTypeVal, mKey, mPosition, minRemind, livePrice);
    }
}
