// Stand-in for CommonTitleBar (com.wuhenzhizao.titlebar.widget, not served): a RelativeLayout that shows the
// children its layout gives it. Children tagged (android:tag) "leftText", "leftButton", "rightText" or
// "rightButton" report taps to the listener as actions 1, 2, 3 and 4; the child tagged "leftCustomView" is
// getLeftCustomView().
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout {
    public static final int ACTION_RIGHT_BUTTON = 4;
    private static final String[] ACTION_TAGS = {"leftText", "leftButton", "rightText", "rightButton"};

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private View mLeftCustomView;
    private OnTitleBarListener mListener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if ("leftCustomView".equals(tag)) {
                mLeftCustomView = child;
            }
            for (int a = 0; a < ACTION_TAGS.length; a++) {
                if (ACTION_TAGS[a].equals(tag)) {
                    listen(child, a + 1);
                }
            }
        }
    }

    private void listen(View view, final int action) {
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClicked(v, action, v instanceof TextView ? ((TextView) v).getText().toString() : null);
            }
        });
    }

    public void setListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public View getLeftCustomView() {
        return mLeftCustomView;
    }
}
