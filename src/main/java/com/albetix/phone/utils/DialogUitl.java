/*
 * Builds the app's standard dialogs on top of AlertDialog: tips, confirm and cancel prompts, a
 * text input, item lists and a recharge confirmation. Button labels come from WordUtil string
 * resources. Overloads fill in defaults and delegate to the fullest version. Each result goes back
 * through a small callback interface, and every call site checks for a null callback first, so
 * callers may pass null. Most buttons dismiss their dialog before the callback runs. The input
 * dialog's confirm button does not, and its callback owns closing.
 */
package com.albetix.phone.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.albetix.phone.R;
import com.albetix.phone.bean.CoinBean;
import com.albetix.phone.bean.SupportWithdrawTypeBean;

/**
 * 常用弹窗
 */
public class DialogUitl {

    /**
     * 加载中
     */
    public static Dialog loadingDialog(Context context) {
        // Returned without being shown; the caller shows and dismisses it.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Only outside touches are blocked; the back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showSimpleTipDialog(Context context, String content) {
        showSimpleTipDialog(context, null, content);
    }

    public static void showSimpleTipDialog(Context context, String title, String content) {
        // A null title shows the dialog with no title bar.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(WordUtil.getString(R.string.publictool_confirm), null)
                .show();
    }

    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        // Defaults to no title and a cancelable dialog.
        showSimpleDialog(context, null, content, true, callback);
    }

    /**
     * 确定/取消，确定时先关闭弹窗
     */
    public static void showSimpleDialog(Context context, String title, String content, boolean cancelable, final SimpleCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setNegativeButton(WordUtil.getString(R.string.publictool_cancel), null)
                .setPositiveButton(WordUtil.getString(R.string.publictool_confirm), (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        // The content is always "" here, since this dialog has no input field.
                        callback.onConfirmClick((Dialog) dialog, "");
                    }
                })
                .show();
    }

    /**
     * The cancel button also reports through onCancelClick; a back-key cancel does not call either
     * method.
     */
    public static void showSimpleDialog(Context context, String content, boolean cancelable, final SimpleCallback2 callback) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(cancelable)
                .setNegativeButton(WordUtil.getString(R.string.publictool_cancel), (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCancelClick();
                    }
                })
                .setPositiveButton(WordUtil.getString(R.string.publictool_confirm), (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onConfirmClick((Dialog) dialog, "");
                    }
                })
                .show();
    }

    public static void showSimpleInputDialog(Context context, String title, SimpleCallback callback) {
        // A length of 0 leaves input unlimited, and a null text starts the field empty.
        showBetInputDialog(context, title, null, null, InputType.TYPE_CLASS_TEXT, 0, callback);
    }

    public static void showSimpleInputDialog(Context context, String title, String hint, int inputType, int length, SimpleCallback callback) {
        showBetInputDialog(context, title, null, hint, inputType, length, callback);
    }

    /**
     * 输入框弹窗，确定时不关闭，由回调决定
     */
    public static void showBetInputDialog(Context context, String title, String text, String hint, int inputType, int length, final SimpleCallback callback) {
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(inputType);
        // Only a positive length installs a limit filter.
        if (length > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        if (text != null) {
            editText.setText(text);
            // Puts the cursor after the prefilled text.
            editText.setSelection(editText.getText().length());
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton(WordUtil.getString(R.string.publictool_cancel), null)
                .setPositiveButton(WordUtil.getString(R.string.publictool_confirm), null)
                .create();
        // The button can only be fetched after show, and replacing its click listener stops the
        // default auto-dismiss. The callback must dismiss the dialog itself, e.g. after validating
        // the input.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (callback != null) {
                // Text is trimmed, so a field holding only spaces gives "".
                callback.onConfirmClick(dialog, editText.getText().toString().trim());
            }
        }));
        dialog.show();
    }

    public static void showStringArrayDialog(Context context, final SparseArray<String> array, final StringArrayDialogCallback callback) {
        // SparseArray keeps keys in ascending order, so the items appear sorted by key, not in
        // insertion order.
        String[] items = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            items[i] = array.valueAt(i);
        }
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        // The clicked index maps back to the same position in the array, returning
                        // both the label and its key as the tag.
                        callback.onItemClick(array.valueAt(which), array.keyAt(which));
                    }
                })
                .show();
    }

    /**
     * 选择提现方式
     */
    public static void showCashTypeDialog(Context context, final SupportWithdrawTypeBean[] types, final StringArrayDialogCallback callback) {
        SparseArray<String> array = new SparseArray<>();
        for (SupportWithdrawTypeBean bean : types) {
            // Keyed by type, so two beans with the same type keep only the later name.
            array.put(bean.getType(), bean.getName());
        }
        showStringArrayDialog(context, array, callback);
    }

    /**
     * 充值确认
     */
    public static void showVerifyDialog(Context context, final ChargeCallback callback, final CoinBean bean) {
        new AlertDialog.Builder(context)
                .setMessage(bean.getCoin() + " / " + bean.getMoney())
                .setNegativeButton(WordUtil.getString(R.string.publictool_cancel), null)
                .setPositiveButton(WordUtil.getString(R.string.publictool_confirm), (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onConfirmClick(bean);
                    }
                })
                .show();
    }

    /**
     * content is the entered text for input dialogs and "" for plain confirmations.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    /**
     * tag is the SparseArray key of the chosen item.
     */
    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    public interface ChargeCallback {
        void onConfirmClick(CoinBean bean);
    }
}
