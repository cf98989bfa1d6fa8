/*
 * Clips an image view to a rounded rectangle: an outline provider describes the shape from the
 * current size and radius, and clipping to that outline is turned on.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to rounded corners.
 */
public class CornerImageView extends AppCompatImageView {

    private int mRoundCorner;

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Size and radius are read on every outline query, so size changes are followed;
                // the default radius 0 gives square corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRoundCorner);
            }
        });
        setClipToOutline(true);
    }

    /**
     * @param roundCorner corner radius in pixels
     */
    public void setRoundCorner(int roundCorner) {
        mRoundCorner = roundCorner;
        // The outline is cached by the view, so it must be recomputed for a new radius to show.
        invalidateOutline();
    }
}
