/*
 * Small centered popup that shows a won amount with the coin name and closes on a tap or after 3
 * seconds. The caller sets the amount and a dismiss listener before showing it. The listener is
 * called once, on the first dismissal, and then dropped, which lets a caller show several popups
 * one after another.
 */
package com.albetix.phone.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;

/**
 * 中奖提示，居中显示金额，点一下或 3 秒后关闭；关闭时通知调用方显示下一个
 */
public class LotteryAwardCenterDialog extends AbsDialogFragment {
    /**
     * Set through setMoney before show; shown as is, with the coin name appended and no number
     * formatting.
     */
    private String mMoney;
    private OnDismissListener mOnDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public void setMoney(String money) {
        mMoney = money;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery_award_center;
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
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView money = mRootView.findViewById(R.id.tv_money);
        money.setText(mMoney + AppConfig.getInstance().getCoinName());
        mRootView.setOnClickListener(v -> dismissAllowingStateLoss());
        // The delayed close checks isAdded so it does nothing if a tap already closed the popup;
        // dismissAllowingStateLoss avoids an exception if the state was saved in the meantime.
        mRootView.postDelayed(() -> {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }, 3000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared after the call so a second onDismiss does not notify the caller twice.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
            mOnDismissListener = null;
        }
    }
}
