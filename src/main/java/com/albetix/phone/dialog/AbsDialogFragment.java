package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the app's dialog fragments: the dialog holds getLayoutId() inflated as mRootView, themed
 * with getDialogStyle(); canCancel() decides back and outside-touch cancelling, and
 * setWindowAttributes() sizes and places the window. mContext is the host activity.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    protected Context mContext;
    // public: LiveRoomViewHolder shows the lottery dialogs' root again from outside
    public View mRootView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // The fragment's flag, not the dialog's: DialogFragment copies it onto the dialog later.
        setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    /**
     * Like show(), but committed with commitAllowingStateLoss, so it does not throw after the host
     * has saved its state.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);
}
