/*
 * Shows the charge notice when a paid room's preview ends, with the text filled from the audience
 * activity's live price. The dialog cannot be cancelled, so the viewer must either pay or leave.
 * Confirming asks the activity to charge the room and then closes; cancelling closes first and
 * then asks the activity to exit the room with true.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;

/**
 * 付费房预览结束：显示收费说明，付费继续看或离开
 */
public class LiveChargeInfoDialogFragment extends AbsDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_charge_info;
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
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be LiveAudienceActivity; in any other activity this cast throws a
        // ClassCastException before any button is wired.
        LiveAudienceActivity activity = (LiveAudienceActivity) mContext;
        ((TextView) mRootView.findViewById(R.id.content)).setText(activity.getLivePrice());
        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            activity.roomCharge();
            dismiss();
        });
        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            activity.exitLiveRoom(true);
        });
    }
}
