/*
 * Tracks raw screen coordinates across one touch gesture. ACTION_DOWN records the start point.
 * ACTION_MOVE becomes a drag once either axis passes the slop, then shifts the view by each step's
 * delta. UP or CANCEL ends the gesture with an edge snap, or, on UP without a drag, a click.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Floating button that can be dragged inside its parent and, when let go, slides to the nearer
 * side edge. A touch that does not move is a click.
 */
public class AttachButton extends AppCompatImageView {

    /**
     * 移动超过这个距离（像素）才算拖动
     */
    private static final int TOUCH_SLOP = 10;

    /**
     * Raw coordinates of the previous event; during a drag the view moves by the difference from
     * these.
     */
    private float mLastRawX;
    private float mLastRawY;
    /**
     * Raw coordinates of ACTION_DOWN; the slop test measures from here rather than from the last
     * event, so several small steps still add up to a drag.
     */
    private float mDownRawX;
    private float mDownRawY;
    private boolean mDragging;

    public AttachButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownRawX = mLastRawX = rawX;
                mDownRawY = mLastRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at x=100, then moves to 105 and 111; the second move is 11 px from
                // the start, past the 10 px slop, so dragging starts on that event.
                if (!mDragging && (Math.abs(rawX - mDownRawX) > TOUCH_SLOP || Math.abs(rawY - mDownRawY) > TOUCH_SLOP)) {
                    mDragging = true;
                }
                if (mDragging) {
                    moveBy(rawX - mLastRawX, rawY - mLastRawY);
                }
                // Updated even before dragging starts, so the first drag step moves only by the
                // distance since the previous event, not since down.
                mLastRawX = rawX;
                mLastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    attachToEdge();
                } else {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    attachToEdge();
                }
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Clamps x to 0..(parent width − own width) so the button stays inside the parent; with
        // parent 1080 and button 120, x stays within 0..960.
        float x = Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth()));
        float y = Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight()));
        setX(x);
        setY(y);
    }

    private void attachToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float centerX = getX() + getWidth() / 2f;
        // Chooses the side by the button's centre. With parent 1080 and button 120, x=400 gives
        // centre 460 < 540 and slides to 0, while x=500 gives centre 560 and slides to 960. Only x
        // animates; y stays where the drag left it.
        float targetX = centerX < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(200).start();
    }
}
