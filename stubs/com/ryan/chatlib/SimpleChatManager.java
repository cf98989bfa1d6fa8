// Stand-in for the ryan chatlib's SimpleChatManager (com.ryan.chatlib, a private module): the "new messages"
// hint of a SimpleChatView. It shows the count of messages that came while the list was not at its end,
// unless hidden; a tap scrolls to the end and tells the OnNewsClickListener.
package com.ryan.chatlib;

import android.view.View;
import android.widget.TextView;

public class SimpleChatManager {

    public interface OnNewsClickListener {
        void onNewsClick();
    }

    private final SimpleChatView<?, ?> mChatView;
    private final TextView mNewsView;
    private boolean mHidden;
    private int mUnread;
    private OnNewsClickListener mListener;

    SimpleChatManager(SimpleChatView<?, ?> chatView, TextView newsView) {
        mChatView = chatView;
        mNewsView = newsView;
        mNewsView.setOnClickListener(v -> {
            mChatView.runToBottom();
            if (mListener != null) {
                mListener.onNewsClick();
            }
        });
        update();
    }

    public void setHidenNewMessageView(boolean hidden) {
        mHidden = hidden;
        update();
    }

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        mListener = listener;
    }

    void addUnread(int count) {
        mUnread += count;
        update();
    }

    void clearUnread() {
        mUnread = 0;
        update();
    }

    private void update() {
        mNewsView.setText("↓ " + mUnread);
        mNewsView.setVisibility(!mHidden && mUnread > 0 ? View.VISIBLE : View.GONE);
    }
}
