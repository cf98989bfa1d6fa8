/*
 * Builds a centred tip dialog from a title and message given to the constructor, puts them into
 * the layout in onCreate and wires the confirm button. When a listener is set, the button only
 * calls it and leaves dismissing to the listener.
 */
package com.albetix.phone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.albetix.phone.R;

/**
 * 提示框: a title, a scrollable message and one confirm button.
 */
public class TipDialog2 extends CenterDialog {

    public interface OnTipClickListener {
        void onClick(TipDialog2 dialog);
    }

    private String mTitle;
    private String mContent;
    private OnTipClickListener mOnTipClickListener;

    public TipDialog2(Context context, String title, String content) {
        super(context);
        mTitle = title;
        mContent = content;
    }

    /**
     * The confirm button's action; without one it just closes the dialog.
     */
    public TipDialog2 setTipOnClickListener(OnTipClickListener listener) {
        // Returns this so it can be chained after the constructor; the click reads the field each
        // time, so setting it any time before the tap works.
        mOnTipClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip2);
        ((TextView) findViewById(R.id.title)).setText(mTitle);
        ((TextView) findViewById(R.id.content)).setText(mContent);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (mOnTipClickListener != null) {
                mOnTipClickListener.onClick(this);
            } else {
                dismiss();
            }
        });
    }
}
