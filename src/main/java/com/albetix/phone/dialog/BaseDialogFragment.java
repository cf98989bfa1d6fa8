/*
 * A DialogFragment base that gives subclasses a single QMUI loading tip dialog and short toasts
 * through ToastUtils.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

public class BaseDialogFragment extends DialogFragment {

    /**
     * At most one loading dialog is tracked; the field is null when none is shown.
     */
    private QMUITipDialog tipDialog;
    private Toast toast;
    private View contentView;

    public BaseDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 取消加载toast
     */
    public void cancelLoadToast() {
        // Only clears the field when no loading dialog is shown.
        if (tipDialog != null) {
            tipDialog.cancel();
        }
        tipDialog = null;
    }

    protected void showLoadToast() {
        showLoadToast(WordUtil.getString(R.string.on_loading));
    }

    public void showLoadToast(String tip) {
        // Dismisses any loading dialog already open before building a new one, so repeated calls
        // never stack two.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(tip)
                .create();
        tipDialog.show();
    }


    public void showToast(String toast) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        showToast(toast, Toast.LENGTH_SHORT);
    }

    public void showToast(String text, int duration) {
        ToastUtils.show(text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
