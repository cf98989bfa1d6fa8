/*
 * Centered card for a user tapped in the live room, showing their id and offering follow,
 * add-impression and close. liveUid and toUid come from the arguments, so the caller must set both
 * before showing it. Following is hidden for one's own id. A successful follow of the anchor also
 * posts the room system message and marks the room view as followed, and the dialog closes
 * whatever the result.
 */
package com.albetix.phone.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAddImpressActivity;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.WordUtil;

/**
 * 直播间里点用户：显示 ID，可关注（不能关注自己），可给他添加印象
 */
public class LiveUserDialogFragment extends AbsDialogFragment {

    private String mLiveUid;
    private String mToUid;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_user;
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
        // getArguments is used without a null check, so showing this dialog without arguments
        // fails here.
        Bundle bundle = getArguments();
        mLiveUid = bundle.getString("liveUid");
        mToUid = bundle.getString("toUid");
        ((TextView) mRootView.findViewById(R.id.user_id)).setText(WordUtil.getString(R.string.live_user_id, mToUid));
        View btnFollow = mRootView.findViewById(R.id.btn_follow);
        // TextUtils.equals treats two nulls as equal and never throws, so a missing toUid does not
        // crash this check.
        if (TextUtils.equals(mToUid, AppConfig.getInstance().getUid())) {
            btnFollow.setVisibility(View.GONE);
        }
        btnFollow.setOnClickListener(v -> follow());
        mRootView.findViewById(R.id.btn_impress).setOnClickListener(v -> {
            startActivity(new Intent(mContext, LiveAddImpressActivity.class).putExtra("toUid", mToUid));
            dismiss();
        });
        mRootView.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
    }

    private void follow() {
        // The callback gets the resulting attention state; only 1 counts as a successful follow.
        HttpUtil.setAttention(1005, mToUid, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer isAttention) {
                if (isAttention == 1) {
                    ToastUtils.show(WordUtil.getString(R.string.live_follow_success));
                    // 关注的是主播时和直播间的关注按钮一样发一条系统消息
                    if (TextUtils.equals(mToUid, mLiveUid)) {
                        ((LiveActivity) mContext).sendSystemMessage(WordUtil.getString(R.string.live_follow_anchor));
                        ((LiveActivity) mContext).mLiveRoomViewHolder.setAttention(1);
                    }
                }
                // Closes on any result, including when the returned state is not 1.
                dismiss();
            }
        });
    }
}
