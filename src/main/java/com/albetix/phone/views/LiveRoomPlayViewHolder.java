/*
 * Abstract player contract for a live room. The inherited constructor inflates the layout and
 * calls init. Subclasses implement playback control and the cover image. They also supply the
 * small, right and PK containers and switch the player between layouts.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 直播间播放器的基类，观众端的 LiveAudienceActivity 通过它控制播放
 */
public abstract class LiveRoomPlayViewHolder extends AbsViewHolder {

    public LiveRoomPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public abstract void play(String url);

    public abstract void pausePlay();

    public abstract void resumePlay();

    public abstract void stopPlay();

    public abstract void release();

    public abstract void hideCover();

    public abstract void setCover(String coverUrl);

    public abstract void setKey(String key);

    public abstract void setUid(int uid);

    public abstract void setVideoEnable();

    public abstract void changeToLeft();

    public abstract void changeToBig();

    public abstract void changeToSmall();

    public abstract ViewGroup getSmallContainer();

    public abstract ViewGroup getRightContainer();

    public abstract ViewGroup getPkContainer();
}
