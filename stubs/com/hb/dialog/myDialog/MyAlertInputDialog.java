// Stand-in for hb MyAlertInputDialog (com.hb.dialog.myDialog, not served), on android.app.Dialog: a title, one
// input (hint and input type as given) and positive/negative buttons that run the caller's listeners.
package com.hb.dialog.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyAlertInputDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private EditText mEdit;
    private LinearLayout mButtons;

    public MyAlertInputDialog(Context context) {
        mContext = context;
    }

    public MyAlertInputDialog builder() {
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(mContext);
        mTitle.setTextSize(17);
        root.addView(mTitle);
        mEdit = new EditText(mContext);
        root.addView(mEdit);
        mButtons = new LinearLayout(mContext);
        root.addView(mButtons);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(root);
        return this;
    }

    public MyAlertInputDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /** The greyed hint of the input. */
    public MyAlertInputDialog setEditText(String hint) {
        mEdit.setHint(hint);
        return this;
    }

    /** An android.text.InputType value (2 = number). */
    public MyAlertInputDialog setEditType(int inputType) {
        mEdit.setInputType(inputType);
        return this;
    }

    public MyAlertInputDialog setPositiveButton(String text, View.OnClickListener listener) {
        return addButton(text, listener);
    }

    public MyAlertInputDialog setNegativeButton(String text, View.OnClickListener listener) {
        return addButton(text, listener);
    }

    private MyAlertInputDialog addButton(String text, View.OnClickListener listener) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setOnClickListener(listener);
        mButtons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public String getResult() {
        return mEdit.getText().toString();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
