/*
 * When the visible window area changes, this resizes the activity's content view so it ends where
 * the visible area ends. It does this when that area has shrunk by more than a quarter of the root
 * height, as when a keyboard shows. Otherwise the view goes back to MATCH_PARENT. The helper lives
 * on through its global layout listener, which re-checks after every layout pass.
 */
package com.albetix.phone.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏时 adjustResize 不生效：按可见区域调整内容高度
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    /**
     * Last visible bottom seen; starts at 0, so the first layout pass always runs the check.
     */
    private int mUsableHeightPrevious;

    /**
     * The new instance is kept reachable by the listener it registers, so callers need not hold
     * it.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge, not the height, is used so that the area above the visible frame still
        // counts as usable.
        int usableHeightNow = r.bottom;
        if (usableHeightNow != mUsableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root height 2000 and bottom 1200 give a difference of 800, which is more
            // than 500, so the height becomes 1200. A difference of 100 counts as no keyboard and
            // restores MATCH_PARENT.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                mLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
