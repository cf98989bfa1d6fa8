package com.albetix.phone.interfaces;

/**
 * AbsActivity 在 onResume/onPause/onDestroy 时转发给它
 */
public interface LifeCycleListener {

    void onResume();

    void onPause();

    void onDestroy();
}
