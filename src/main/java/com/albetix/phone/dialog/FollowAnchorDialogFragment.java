/*
 * Shows avatarStr, which the caller sets before showing, plus two buttons. Close dismisses. Follow
 * calls setAttention for the live activity's uid and dismisses at once without waiting for the
 * result. If the callback reports 1, the activity posts a system message and its room view holder
 * marks the anchor as followed. The host must be a LiveActivity, since mContext is cast to it.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.WordUtil;

/**
 * 看了一会儿还没关注主播时的提示
 */
public class FollowAnchorDialogFragment extends AbsDialogFragment {

    public String avatarStr;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_follow_anchor;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImgLoader.displayAvatar(avatarStr, (ImageView) mRootView.findViewById(R.id.avatar));
        mRootView.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        mRootView.findViewById(R.id.btn_follow).setOnClickListener(v -> {
            LiveActivity activity = (LiveActivity) mContext;
            // The dialog is gone before this callback runs, so the callback works only through the
            // captured activity, never through this fragment's views.
            HttpUtil.setAttention(1005, activity.getLiveUid(), new CommonCallback<Integer>() {
                @Override
                public void callback(Integer isAttention) {
                    // Only a result of 1 updates the room; any other value leaves it unchanged.
                    if (isAttention == 1) {
                        activity.sendSystemMessage(WordUtil.getString(R.string.live_follow_anchor));
                        activity.mLiveRoomViewHolder.setAttention(1);
                    }
                }
            });
            dismiss();
        });
    }
}
