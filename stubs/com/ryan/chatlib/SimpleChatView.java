// Stand-in for the ryan chatlib's SimpleChatView (com.ryan.chatlib, a private module): a FrameLayout with a
// RecyclerView of chat lines and the new-messages hint. sendSingleMsg() gathers messages for the buffer time,
// then adds them to the adapter (which implements ChatAdapter) and follows the end if the list was there.
package com.ryan.chatlib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SimpleChatView<T, A extends RecyclerView.Adapter> extends FrameLayout {
    public final SimpleChatManager mSimpleChatManager;
    private final RecyclerView mRecyclerView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mPending = new ArrayList<>();
    private A mAdapter;
    private int mBufferTime;

    private final Runnable mFlush = this::flush;

    public SimpleChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView newsView = new TextView(context);
        newsView.setTextColor(Color.WHITE);
        newsView.setBackgroundColor(0x99000000);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        newsView.setPadding(pad * 2, pad, pad * 2, pad);
        addView(newsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        mSimpleChatManager = new SimpleChatManager(this, newsView);
    }

    public SimpleChatView<T, A> setAdapter(A adapter) {
        mAdapter = adapter;
        return this;
    }

    public SimpleChatView<T, A> setBufferTime(int bufferTime) {
        mBufferTime = bufferTime;
        return this;
    }

    public void setUp() {
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    /** The touches land on the list, so its listener goes there. */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        mRecyclerView.setOnTouchListener(listener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void sendSingleMsg(T msg) {
        mPending.add(msg);
        mHandler.removeCallbacks(mFlush);
        mHandler.postDelayed(mFlush, mBufferTime);
    }

    @SuppressWarnings("unchecked")
    private void flush() {
        if (!(mAdapter instanceof ChatAdapter) || mPending.isEmpty()) {
            return;
        }
        boolean atEnd = !mRecyclerView.canScrollVertically(1);
        int count = mPending.size();
        for (T msg : mPending) {
            ((ChatAdapter<T>) mAdapter).addItem(msg);
        }
        mPending.clear();
        if (atEnd) {
            runToBottom();
        } else {
            mSimpleChatManager.addUnread(count);
        }
    }

    public void runToBottom() {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
        mSimpleChatManager.clearUnread();
    }

    public void clearData() {
        mHandler.removeCallbacks(mFlush);
        mPending.clear();
        if (mAdapter instanceof ChatAdapter) {
            ((ChatAdapter<?>) mAdapter).clear();
        }
        mSimpleChatManager.clearUnread();
    }

    public void release() {
        mHandler.removeCallbacks(mFlush);
        mPending.clear();
    }
}
