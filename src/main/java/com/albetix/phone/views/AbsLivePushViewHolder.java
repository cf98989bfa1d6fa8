/*
 * Abstract base for the anchor's push preview: the inherited constructor inflates the layout and
 * runs init, and subclasses supply startPush and release.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 主播推流预览的基类。推流要摄像头，由 DifferenceClass.liveAnchorNewLiveksyPushView 提供（本版本返回 null）
 */
public abstract class AbsLivePushViewHolder extends AbsViewHolder {

    public AbsLivePushViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * 开始推流到 pushUrl
     */
    public abstract void startPush(String pushUrl);

    public abstract void release();
}
