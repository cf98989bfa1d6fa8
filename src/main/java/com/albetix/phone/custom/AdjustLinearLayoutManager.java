/*
 * A LinearLayoutManager whose smooth scrolls use AdjustLinearSmoothScroller, passing it the stored
 * speed and snap type so both can be tuned per list.
 */
package com.albetix.phone.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AdjustLinearLayoutManager extends LinearLayoutManager {
    private float time;
    /**
     * Defaults to 0, which is LinearSmoothScroller.SNAP_TO_ANY, until setScrollType is called.
     */
    private int scrollType;

    public AdjustLinearLayoutManager(Context context, float millisecondsPerInch) {
        super(context);
        this.time = millisecondsPerInch;
    }

    public void setMillisecondsPerInch(float millisecondsPerInch) {
        time = millisecondsPerInch;
    }

    public void setScrollType(int scrollType) {
        this.scrollType = scrollType;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built on each call, so values changed through the setters apply from
        // the next smooth scroll on, not to one already running.
        AdjustLinearSmoothScroller scroller = new AdjustLinearSmoothScroller(recyclerView.getContext(), scrollType, time);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
