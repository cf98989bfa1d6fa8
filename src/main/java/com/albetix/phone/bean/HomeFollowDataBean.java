/*
 * Models one row of a mixed list, where Type is the only discriminator among a title, a followed
 * room, a live room and the empty-state row. The class does not check that the field matching the
 * type is set, so title, follow and live all default to null. Readers must switch on type before
 * using them.
 */
package com.albetix.phone.bean;

/**
 * 首页关注页列表的一行：type 决定是哪种行
 */
public class HomeFollowDataBean {

    public enum Type {
        TypeTitle,
        TypeFollow,
        TypeLive,
        TypeNoData
    }

    private Type type;
    private String title;
    private LiveBean follow;
    private LiveBean live;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LiveBean getFollow() {
        return follow;
    }

    public void setFollow(LiveBean follow) {
        this.follow = follow;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }
}
