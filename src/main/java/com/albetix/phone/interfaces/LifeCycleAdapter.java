/*
 * Each of the three callbacks is a no-op, so an anonymous subclass can override just one of them.
 */
package com.albetix.phone.interfaces;

/**
 * LifeCycleListener 的空实现，子类只重写需要的方法
 */
public class LifeCycleAdapter implements LifeCycleListener {

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
