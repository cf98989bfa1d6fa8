/*
 * Plays one reusable entrance banner per arriving user. Each bean is queued, and while nothing is
 * showing the next one slides in from the left over 500 ms, holds 1.5 s, fades out over 300 ms and
 * then pulls the following bean. mShowing keeps enterRoom from starting a second chain while one
 * runs. The banner is inflated once, added hidden and reused for every entry.
 */
package com.albetix.phone.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.WordUtil;

import java.util.LinkedList;

/**
 * 进场横幅：在 enter_room_group 里从左滑入，停留后淡出；同时来的排队依次播放
 */
public class LiveEnterRoomAnimPresenter {

    private ViewGroup mGroup;
    private View mBanner;
    private ImageView mAvatar;
    private TextView mName;
    private LinkedList<LiveEnterRoomBean> mQueue = new LinkedList<>();
    private ObjectAnimator mAnimator;
    /**
     * True from the moment a bean is taken until showNext finds the queue empty.
     */
    private boolean mShowing;

    public LiveEnterRoomAnimPresenter(Context context, View contentView) {
        mGroup = (ViewGroup) contentView.findViewById(R.id.enter_room_group);
        mBanner = LayoutInflater.from(context).inflate(R.layout.view_live_enter_room, mGroup, false);
        mAvatar = (ImageView) mBanner.findViewById(R.id.avatar);
        mName = (TextView) mBanner.findViewById(R.id.name);
        mBanner.setVisibility(View.INVISIBLE);
        mGroup.addView(mBanner);
    }

    public void enterRoom(LiveEnterRoomBean bean) {
        // Queued first, so a bean arriving mid-show waits its turn and the end of the current fade
        // picks it up.
        mQueue.offer(bean);
        if (!mShowing) {
            showNext();
        }
    }

    private void showNext() {
        LiveEnterRoomBean bean = mQueue.poll();
        if (bean == null) {
            // Ends the chain; the banner stays at zero alpha until the next bean resets it.
            mShowing = false;
            return;
        }
        mShowing = true;
        ImgLoader.displayAvatar(bean.getAvatar(), mAvatar);
        mName.setText(WordUtil.getString(R.string.live_enter_room, bean.getUserNiceName()));
        // Alpha is restored because the previous entry faded it to zero.
        mBanner.setAlpha(1f);
        mBanner.setVisibility(View.VISIBLE);
        int width = mGroup.getResources().getDisplayMetrics().widthPixels;
        // Starts one full screen width to the left and ends at its laid-out position.
        mAnimator = ObjectAnimator.ofFloat(mBanner, "translationX", -width, 0);
        mAnimator.setDuration(500);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade's end action starts the next entry, so each banner takes about 2.3 s in
                // total.
                mBanner.animate().alpha(0f).setStartDelay(1500).setDuration(300).withEndAction(() -> showNext()).start();
            }
        });
        mAnimator.start();
    }

    public void cancelAnim() {
        mQueue.clear();
        if (mAnimator != null) {
            // Listeners are removed before cancel so the slide-in end listener does not start the
            // fade and chain on; cancelling the fade below also skips its end action.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mBanner.animate().cancel();
        mShowing = false;
    }

    public void resetAnimView() {
        // Puts the banner back to hidden, unshifted and opaque, ready for the next showNext.
        mBanner.setVisibility(View.INVISIBLE);
        mBanner.setTranslationX(0);
        mBanner.setAlpha(1f);
    }

    public void release() {
        cancelAnim();
        mGroup.removeView(mBanner);
    }
}
