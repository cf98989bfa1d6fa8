// Stand-in for the yideng LmiotDialog (com.example.yideng.loaddialoglibrary, a private module), on
// android.app.Dialog: one loading dialog at a time (spinner and optional text); hidden() closes it.
package com.example.yideng.loaddialoglibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LmiotDialog {
    private static Dialog sDialog;

    public static void show(Context context) {
        show(context, "");
    }

    public static void show(Context context, String text) {
        hidden();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(text)) {
            TextView tv = new TextView(context);
            tv.setText(text);
            root.addView(tv);
        }
        sDialog = new Dialog(context);
        sDialog.setCancelable(false);
        sDialog.setContentView(root);
        sDialog.show();
    }

    public static void hidden() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                try {
                    sDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window is already gone with its activity
                }
            }
            sDialog = null;
        }
    }
}
