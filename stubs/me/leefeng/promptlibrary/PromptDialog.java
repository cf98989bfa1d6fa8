// Stand-in for PromptDialog (me.leefeng.promptlibrary, not served), on android.app.AlertDialog: showSuccess
// shows the text for 1.5 s; showAlertSheet lists the buttons (in their colours) and runs the chosen one's listener.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Unlike the real PromptDialog, which draws its own prompt views, this stub opens a plain
 * AlertDialog; each call first closes the dialog it last opened.
 */
public class PromptDialog {
    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AlertDialog mDialog;

    public PromptDialog(Activity activity) {
        mActivity = activity;
    }

    public void showSuccess(String text) {
        dismiss();
        mDialog = new AlertDialog.Builder(mActivity).setMessage(text).create();
        mDialog.show();
        final AlertDialog shown = mDialog;
        mHandler.postDelayed(() -> {
            if (shown.isShowing()) {
                shown.dismiss();
            }
        }, 1500);
    }

    public void showAlertSheet(String title, boolean cancelable, final PromptButton... buttons) {
        dismiss();
        CharSequence[] items = new CharSequence[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            SpannableString item = new SpannableString(buttons[i].getText());
            item.setSpan(new ForegroundColorSpan(buttons[i].getTextColor()), 0, item.length(), 0);
            items[i] = item;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setCancelable(cancelable)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    if (buttons[which].getListener() != null) {
                        buttons[which].getListener().onClick(buttons[which]);
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        mDialog = builder.create();
        mDialog.show();
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
