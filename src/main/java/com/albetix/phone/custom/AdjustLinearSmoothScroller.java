/*
 * Smooth scroller whose speed and vertical snap come from constructor values instead of the
 * library defaults.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class AdjustLinearSmoothScroller extends LinearSmoothScroller {
    private float time;
    private int scrollType;

    public @interface ScrollType {

    }

    public AdjustLinearSmoothScroller(Context context, @ScrollType int scrollType, float time) {
        super(context);
        this.time = time;
        this.scrollType = scrollType;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return time / displayMetrics.densityDpi;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return scrollType;
    }
}
