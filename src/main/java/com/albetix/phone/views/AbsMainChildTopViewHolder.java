package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.bean.LiveBean;

/**
 * Base of the home sub-pages (live, follow, game, charge).
 */
public abstract class AbsMainChildTopViewHolder extends AbsMainViewHolder {

    /**
     * 可刷新的列表；设置后 loadData 由它重新加载
     */
    public interface RefreshView {
        void initData();
    }

    protected RefreshView mRefreshView;

    public AbsMainChildTopViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
    }

    /**
     * Takes the page off its parent; subclasses also release what init registered.
     */
    public void removeTopView() {
        removeFromParent();
    }

    /**
     * 进入直播间: goes through MainActivity's CheckLivePresenter. key names the LiveStorge list the
     * room came from and position is its index there.
     */
    public void watchLive(LiveBean liveBean, String key, int position) {
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).watchLive(liveBean, key, position);
        }
    }
}
