/*
 * A dialog that uses the dialog style by default and, before the base onCreate runs, narrows its
 * window to the shorter screen side.
 */
package com.albetix.phone.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.albetix.phone.R;
import com.albetix.phone.utils.DisplayHelper;

public class CenterDialog extends BaseDialog {
    public CenterDialog(Context context) {
        super(context, R.style.dialog);
    }

    public CenterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CenterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The width is applied before the base class's onCreate runs.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // For example, a 1080×2340 screen gives 1080 in portrait, and 2340×1080 still gives 1080
        // in landscape.
        int width = DisplayHelper.getScreenWidthPix(getContext());
        int height = DisplayHelper.getScreenHeightPix(getContext());
        // 宽度取屏幕宽高中较小的值，防止横屏时过宽
        attributes.width = width >= height ? height : width;
        window.setAttributes(attributes);
        super.onCreate(savedInstanceState);
    }
}
