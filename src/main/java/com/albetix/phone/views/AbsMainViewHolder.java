package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.interfaces.LifeCycleListener;
import com.albetix.phone.interfaces.MainAppBarLayoutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of MainActivity's pager. MainActivity marks the page on screen with setShowed and then
 * asks it to loadData.
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    protected boolean mShowed;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void loadData() {
    }

    public void setShowed(boolean showed) {
        mShowed = showed;
    }

    /**
     * 显示/隐藏未读消息红点；没有红点的页面不做处理
     */
    public void showPoint(boolean show) {
    }

    public void setAppBarLayoutListener(MainAppBarLayoutListener listener) {
    }

    /**
     * The listeners the host activity should drive for this page.
     */
    public List<LifeCycleListener> getLifeCycleListenerList() {
        List<LifeCycleListener> list = new ArrayList<>();
        if (mLifeCycleListener != null) {
            list.add(mLifeCycleListener);
        }
        return list;
    }
}
