/*
 * Subclasses supply getLayoutId and put their setup in main, which runs after the layout is set.
 * canClick throttles repeated taps. The listener list is emptied on destroy.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.albetix.phone.R;
import com.albetix.phone.interfaces.LifeCycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), then runs main(). Registered
 * LifeCycleListeners are told of resume, pause and destroy.
 */
public abstract class AbsActivity extends AppCompatActivity {

    /**
     * 两次点击的最短间隔（毫秒）
     */
    private static final long CLICK_INTERVAL = 500;

    /**
     * Set to the activity itself before main runs, so subclasses can use it there.
     */
    protected Context mContext;
    protected Bundle mSavedInstanceState;
    protected List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();
    private long mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        mContext = this;
        // The layout is set before main so findViewById calls inside main find their views.
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    /**
     * Sets the text of the layout's titleView; layouts without one are left as they are.
     */
    protected void setTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 防止重复点击：距上次放行不足 CLICK_INTERVAL 时返回 false
     */
    protected boolean canClick() {
        long curClickTime = System.currentTimeMillis();
        // The window is measured from the last allowed click. With an allowed tap at 1000 ms, a
        // tap at 1300 is refused and changes nothing, while one at 1500 is allowed.
        if (curClickTime - mLastClickTime < CLICK_INTERVAL) {
            return false;
        }
        mLastClickTime = curClickTime;
        return true;
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        // Null is ignored but duplicates are not checked, so a listener added twice is called
        // twice.
        if (listener != null) {
            mLifeCycleListeners.add(listener);
        }
    }

    public void addAllLifeCycleListener(List<LifeCycleListener> listeners) {
        if (listeners != null) {
            mLifeCycleListeners.addAll(listeners);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners hear onDestroy before super.onDestroy; the list is then cleared so none is
        // called again.
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onDestroy();
        }
        mLifeCycleListeners.clear();
        super.onDestroy();
    }
}
