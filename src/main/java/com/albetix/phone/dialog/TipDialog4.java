/*
 * Shows a centred, full-width confirm dialog whose message and button texts are plain fields
 * filled by setters. onActivityCreated copies those fields into the views once, so texts set after
 * the views are built are not shown. The right button only calls the listener and never dismisses,
 * so a listener that wants the dialog closed must dismiss it itself.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetix.phone.R;

/**
 * 确认框: a message, a left button that closes it and a right button that runs the listener.
 * Set the texts and listener before show().
 */
public class TipDialog4 extends AbsDialogFragment {

    public interface onClickListener {
        void onClick();
    }

    private String mContact;
    private String mLeft;
    private String mRight;
    private onClickListener mOnClickListener;

    public void setContact(String contact) {
        mContact = contact;
    }

    public void setLeft(String left) {
        mLeft = left;
    }

    public void setRight(String right) {
        mRight = right;
    }

    public void setmOnClickListener(onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip4;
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
        ((TextView) mRootView.findViewById(R.id.content)).setText(mContact);
        TextView left = mRootView.findViewById(R.id.btn_left);
        TextView right = mRootView.findViewById(R.id.btn_right);
        left.setText(mLeft);
        right.setText(mRight);
        left.setOnClickListener(v -> dismiss());
        // With no listener set the right button does nothing; the listener is read at click time,
        // so setting it after the dialog is shown still takes effect.
        right.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick();
            }
        });
    }
}
