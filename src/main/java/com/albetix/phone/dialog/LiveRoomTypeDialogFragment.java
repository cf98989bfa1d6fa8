/*
 * Bottom sheet where the anchor picks a room type. The position of the tapped option in the id
 * array is passed to LiveAnchorActivity.setLiveRoomType, and then the sheet closes: type_normal
 * gives 0, type_pwd 1, type_pay 2, type_time 3.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;

/**
 * 主播选房间类型：普通、密码、门票、计时
 */
public class LiveRoomTypeDialogFragment extends AbsDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_room_type;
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
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order of this array defines the type code sent to the activity, so reordering it
        // changes what each button means.
        int[] ids = {R.id.type_normal, R.id.type_pwd, R.id.type_pay, R.id.type_time};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local so each lambda keeps its own index instead of the loop
            // variable.
            final int liveType = i;
            mRootView.findViewById(ids[i]).setOnClickListener(v -> {
                ((LiveAnchorActivity) mContext).setLiveRoomType(liveType);
                dismiss();
            });
        }
    }
}
