/*
 * Describes one received-gift notice: the sender's nickname, the gift's name and icon, how many
 * were sent, and a votes value. Only giftCount is numeric and defaults to 0 when absent. votes
 * stays a string and needs parsing before any sum.
 */
package com.albetix.phone.bean;

/**
 * 收到礼物消息
 */
public class LiveReceiveGiftBean {

    private String userNiceName;
    private String giftName;
    private String giftIcon;
    private int giftCount;
    private String votes;

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }
}
