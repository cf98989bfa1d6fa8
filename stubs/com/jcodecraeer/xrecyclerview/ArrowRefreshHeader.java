// Stand-in for XRecyclerView's ArrowRefreshHeader (com.jcodecraeer.xrecyclerview): the top row; while a
// refresh runs it shows "…" (and, when asked, the time of the last refresh), otherwise it takes no height.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.Date;

public class ArrowRefreshHeader extends TextView {
    private boolean mRefreshing;
    private boolean mTimeVisible;
    private Date mLastRefresh;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setRefreshing(false);
    }

    public void setRefreshTimeVisible(boolean visible) {
        mTimeVisible = visible;
    }

    boolean isRefreshing() {
        return mRefreshing;
    }

    void setRefreshing(boolean refreshing) {
        if (mRefreshing && !refreshing) {
            mLastRefresh = new Date();
        }
        mRefreshing = refreshing;
        String time = mTimeVisible && mLastRefresh != null ? " " + DateFormat.getTimeInstance().format(mLastRefresh) : "";
        setText(refreshing ? "…" + time : "");
        int height = refreshing ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        // keep the attached params: RecyclerView keeps the row's holder in them
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        setLayoutParams(lp);
    }
}
