/*
 * A Dialog that, once given a layout by resource id, looks up its ProgressTextView3 (id progress)
 * so callers can push progress values through setProgress.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.albetix.phone.R;
import com.albetix.phone.custom.ProgressTextView3;

public class ProgressDialog extends Dialog {

    private ProgressTextView3 mProgress;

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this overload looks up the view. Views set through other setContentView overloads
        // leave mProgress null.
        super.setContentView(layoutResID);
        mProgress = (ProgressTextView3) findViewById(R.id.progress);
    }

    public void setProgress(int progress) {
        // Calls are ignored until a layout holding the view has been set.
        if (mProgress != null) {
            mProgress.setProgress(progress);
        }
    }
}
