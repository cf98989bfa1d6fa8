/*
 * Base for screen pieces that each own one inflated view. The constructor stores the context and
 * parent, inflates getLayoutId() and immediately calls the subclass's init, so subclasses set
 * their fields up in init. A subclass may set mLifeCycleListener for its host to drive. It may
 * also use canClick to ignore taps that come too fast.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albetix.phone.interfaces.LifeCycleListener;

/**
 * A view controller (not a RecyclerView holder): the constructor inflates getLayoutId() for
 * mParentView, without attaching it, and runs init(). addToParent() attaches it.
 */
public abstract class AbsViewHolder {

    /**
     * 两次点击的最短间隔（毫秒）
     */
    private static final long CLICK_INTERVAL = 500;

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;
    protected LifeCycleListener mLifeCycleListener;
    private long mLastClickTime;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        // attachToRoot is false, so the parent only supplies layout params; the view stays
        // detached until addToParent.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        // init runs before the subclass constructor body and its field initializers. A subclass
        // field declared with an initializer would therefore overwrite whatever init assigned to
        // it.
        init();
    }

    protected abstract int getLayoutId();

    public abstract void init();

    /**
     * Searches only this holder's inflated view, not the whole window.
     */
    protected <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public LifeCycleListener getLifeCycleListener() {
        return mLifeCycleListener;
    }

    /**
     * Adding a view that already has a parent throws. The null-parent check makes repeated calls
     * harmless.
     */
    public void addToParent() {
        if (mParentView != null && mContentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    /**
     * Removes the view from whichever parent currently holds it, which need not be mParentView;
     * when already detached nothing happens.
     */
    public void removeFromParent() {
        if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    /**
     * 防止重复点击：距上次放行不足 CLICK_INTERVAL 时返回 false
     */
    protected boolean canClick() {
        // Taps at 1000 ms and 1300 ms: the second is refused and does not move the timer, so a tap
        // at 1500 ms passes. The first tap always passes because mLastClickTime starts at 0.
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - mLastClickTime < CLICK_INTERVAL) {
            return false;
        }
        mLastClickTime = curClickTime;
        return true;
    }
}
