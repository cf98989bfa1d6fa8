/*
 * Full-screen dialog shown in a live room when sending a message is limited. Its text formats
 * LivePlay_SayRule with the string passed to setData, so setData must be called before
 * onActivityCreated runs. Cancel opens the gift window on the host LiveActivity, and confirm opens
 * ChargeActivity. Both buttons dismiss the dialog.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.utils.WordUtil;

public class SendMsgLimitDialogFragment extends AbsDialogFragment {
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_sure;
    /**
     * Value inserted into LivePlay_SayRule; it stays null unless setData was called first.
     */
    private String data;

    public void setData(String data) {
        this.data = data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sendmsg_limit;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fills the screen and centres its content, unlike the bottom-anchored sheets that share
        // this style.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 找控件id
        tv_content = mRootView.findViewById(R.id.al_content);
        tv_cancel = mRootView.findViewById(R.id.al_cancel);
        tv_sure = mRootView.findViewById(R.id.al_sure);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveActivity) mContext).showGiftWindow();
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
                dismiss();
            }
        });
        String str = WordUtil.getString(R.string.LivePlay_SayRule, data);
        tv_content.setText(str);
    }
}
