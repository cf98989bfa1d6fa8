// Stand-in for PromptDialog's PromptButton (me.leefeng.promptlibrary, not served): a text, its colour and
// the listener run when it is chosen (none: it only closes the sheet).
package me.leefeng.promptlibrary;

import android.graphics.Color;

public class PromptButton {
    private final String mText;
    private final PromptButtonListener mListener;
    private int mTextColor = Color.BLACK;

    public PromptButton(String text, PromptButtonListener listener) {
        mText = text;
        mListener = listener;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public PromptButtonListener getListener() {
        return mListener;
    }
}
