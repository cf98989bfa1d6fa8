/*
 * Shows each bullet comment as a new white single-line TextView that slides from the right screen
 * edge until it is fully off the left edge, over eight seconds. Rows rotate through three top
 * offsets. Each view and animator is tracked until its animation ends and removes it. release
 * stops the animations, while reset clears the views and restarts the row cycle.
 */
package com.albetix.phone.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕：每条从右往左飘过屏幕上方，三条轨道轮流用
 */
public class LiveDanmuPresenter {

    private static final int LINE_COUNT = 3;
    private Context mContext;
    private ViewGroup mParent;
    /**
     * Next row to use, cycling 0, 1, 2.
     */
    private int mLine;
    private List<ObjectAnimator> mAnimators = new ArrayList<>();
    private List<View> mViews = new ArrayList<>();

    public LiveDanmuPresenter(Context context, View parent) {
        mContext = context;
        mParent = (ViewGroup) parent;
    }

    public void showDanmu(LiveDanMuBean bean) {
        final TextView textView = new TextView(mContext);
        textView.setText(bean.getUserNiceName() + ": " + bean.getContent());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        textView.setSingleLine(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rows sit 120, 150 and 180 dp from the top; the index moves on after each use, so the
        // fourth comment reuses the first row.
        params.topMargin = DpUtil.dp2px(120 + 30 * mLine);
        mLine = (mLine + 1) % LINE_COUNT;
        mParent.addView(textView, params);
        mViews.add(textView);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Measured before layout so its width is known; the slide ends at minus that width, just
        // past the left edge.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", width, -textView.getMeasuredWidth());
        animator.setDuration(8000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on both a normal finish and a cancel, so either way the view is removed and
                // dropped from both lists.
                mParent.removeView(textView);
                mViews.remove(textView);
                mAnimators.remove(animator);
            }
        });
        mAnimators.add(animator);
        animator.start();
    }

    /**
     * 停掉正在飘的弹幕
     */
    public void release() {
        // Iterates a copy because cancelling runs the end listener, which removes entries from
        // mAnimators.
        for (ObjectAnimator animator : new ArrayList<>(mAnimators)) {
            animator.cancel();
        }
        mAnimators.clear();
    }

    /**
     * 移除弹幕，轨道从头开始
     */
    public void reset() {
        for (View view : mViews) {
            mParent.removeView(view);
        }
        mViews.clear();
        // Row cycle restarts at the top offset.
        mLine = 0;
    }
}
