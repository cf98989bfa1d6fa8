/*
 * Centered dialog that sends the trimmed text of the amount, count and message fields to the
 * send-red request for the room's anchor uid. The input is passed as typed, with no checks here.
 * The server message is always shown, and the dialog closes only on code 0, so a rejected entry
 * can be corrected and sent again.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

/**
 * 发红包：总金额、个数和一句话；扣费和向房间发 SendRed 由服务器做
 */
public class LiveRedPackSendDialogFragment extends AbsDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_red_pack_send;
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
        // The fields are read at click time, not when the dialog opens, so the latest edits are
        // what gets sent.
        mRootView.findViewById(R.id.btn_send).setOnClickListener(v -> HttpUtil.sendRed(((LiveActivity) mContext).getLiveUid(),
                text(R.id.coin), text(R.id.nums), text(R.id.des), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ToastUtils.show(msg);
                        if (code == 0) {
                            dismiss();
                        }
                    }
                }));
    }

    /**
     * Trimmed so stray spaces around a number don't reach the request; an empty field becomes an
     * empty string.
     */
    private String text(int id) {
        return ((TextView) mRootView.findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onDestroy() {
        // Drops a pending send if the dialog goes away before the reply arrives.
        HttpUtil.cancel("sendRed");
        super.onDestroy();
    }
}
