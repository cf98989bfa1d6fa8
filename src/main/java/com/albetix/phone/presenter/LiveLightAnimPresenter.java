/*
 * Each play call adds a heart glyph near the bottom-right corner in one of four random colors.
 * Over two seconds the heart rises 300 dp, drifts a little sideways and fades out. Every running
 * set is tracked so release can cancel them all, and each set removes its own heart when it ends.
 */
package com.albetix.phone.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点亮：右下角飘起一颗心，上升并淡出
 */
public class LiveLightAnimPresenter {

    private static final int[] COLORS = {0xffff4081, 0xffffc107, 0xff4caf50, 0xff03a9f4};
    private Context mContext;
    private ViewGroup mParent;
    private Random mRandom = new Random();
    private List<Animator> mAnimators = new ArrayList<>();

    public LiveLightAnimPresenter(Context context, View parent) {
        mContext = context;
        mParent = (ViewGroup) parent;
    }

    public void play() {
        final TextView heart = new TextView(mContext);
        heart.setText("\u2764");
        heart.setTextSize(28);
        // Each of the four COLORS entries is equally likely.
        heart.setTextColor(COLORS[mRandom.nextInt(COLORS.length)]);
        heart.setShadowLayer(2, 0, 0, Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        // Starts 30 dp from the right edge and 60 dp from the bottom.
        params.rightMargin = DpUtil.dp2px(30);
        params.bottomMargin = DpUtil.dp2px(60);
        mParent.addView(heart, params);
        AnimatorSet set = new AnimatorSet();
        // Sideways drift is nextInt(60) - 30 dp, so from -30 to 29; a draw of 45 gives 15 dp to
        // the right.
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "translationY", 0, -DpUtil.dp2px(300)),
                ObjectAnimator.ofFloat(heart, "translationX", 0, DpUtil.dp2px(mRandom.nextInt(60) - 30)),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(2000);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mParent.removeView(heart);
                // animation is the set itself, which matches the entry added to mAnimators.
                mAnimators.remove(animation);
            }
        });
        mAnimators.add(set);
        set.start();
    }

    public void release() {
        // Iterates a copy because cancelling a running set also fires its end listener, which
        // removes it from mAnimators and removes its heart.
        for (Animator animator : new ArrayList<>(mAnimators)) {
            animator.cancel();
        }
        mAnimators.clear();
    }
}
