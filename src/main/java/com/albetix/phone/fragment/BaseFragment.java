package com.albetix.phone.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base fragment with a guard against repeated taps.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 两次点击的最短间隔（毫秒）
     */
    private static final long CLICK_INTERVAL = 1000;

    private long mLastClickTime;

    /**
     * 防止重复点击：距上次放行不足 CLICK_INTERVAL 时返回 true（本次点击应忽略）
     */
    protected boolean noMoreClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - mLastClickTime < CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = curClickTime;
        return false;
    }
}
