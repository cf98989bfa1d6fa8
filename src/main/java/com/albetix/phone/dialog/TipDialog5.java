/*
 * Shows a centred, full-width two-button dialog with a title and message; the texts and the single
 * listener are stored by setters, and the texts are read only once, in onActivityCreated. Each
 * button forwards to its own listener method and neither dismisses, so without a listener both
 * buttons do nothing.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetix.phone.R;

/**
 * 提示框: title, message and two buttons, each reported to the listener (onLeft / onRight), which
 * closes the dialog itself. Set the texts and listener before show().
 */
public class TipDialog5 extends AbsDialogFragment {

    /**
     * Both methods must be implemented; a caller that wants a button to close the dialog calls
     * dismiss from inside it.
     */
    public interface onClickListener {
        void onLeft();

        void onRight();
    }

    private String mTitle;
    private String mContact;
    private String mLeft;
    private String mRight;
    private onClickListener mOnClickListener;

    public void setTitle(String title) {
        mTitle = title;
    }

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
        return R.layout.dialog_tip5;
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
        ((TextView) mRootView.findViewById(R.id.title)).setText(mTitle);
        ((TextView) mRootView.findViewById(R.id.content)).setText(mContact);
        TextView left = mRootView.findViewById(R.id.btn_left);
        TextView right = mRootView.findViewById(R.id.btn_right);
        left.setText(mLeft);
        right.setText(mRight);
        // The listener field is checked on each click, so, unlike the texts, a listener set after
        // the views are built still works.
        left.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onLeft();
            }
        });
        right.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onRight();
            }
        });
    }
}
