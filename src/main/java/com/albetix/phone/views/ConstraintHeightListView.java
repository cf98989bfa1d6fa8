/*
 * Caps a RecyclerView's measured height at half the display height by rewriting the height spec
 * before the normal measuring runs.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List that grows with its items up to half the screen height, then scrolls.
 */
public class ConstraintHeightListView extends RecyclerView {

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // An unbounded spec, as inside a scroll view, or one larger than the cap becomes AT_MOST
        // the cap. On a 2000 px tall display the list wraps its items up to 1000 px and then
        // scrolls. Smaller bounded specs are kept as given.
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightSpec) > maxHeight) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
