/*
 * Holds the nickname and avatar of a user entering the room, both strings passed through without
 * checks.
 */
package com.albetix.phone.bean;

/**
 * 用户进房消息
 */
public class LiveEnterRoomBean {

    private String userNiceName;
    private String avatar;

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
