package com.albetix.phone.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Bottom tab bar: its direct children are the tabs, in the order of the pager's pages. A tap on
 * a tab selects it, with a short bounce, and shows that page.
 */
public class TabButtonGroup extends LinearLayout {

    public int mCurPosition;
    private ViewPager mViewPager;
    private ValueAnimator mAnimator;
    private View mAnimView;

    public TabButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> changePage(position));
        }
        if (getChildCount() > 0) {
            getChildAt(0).setSelected(true);
        }
        mAnimator = ValueAnimator.ofFloat(0.9f, 1.1f, 1f);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(animation -> {
            if (mAnimView != null) {
                float scale = (float) animation.getAnimatedValue();
                mAnimView.setScaleX(scale);
                mAnimView.setScaleY(scale);
            }
        });
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * Selects tab position and shows its page. mCurPosition is set first, since MainActivity
     * forces the pager back to mCurPosition on every page change.
     */
    public void changePage(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        mCurPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimView = getChildAt(position);
            mAnimator.start();
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    public void cancelAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
