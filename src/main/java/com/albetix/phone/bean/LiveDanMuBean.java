/*
 * Holds one bullet-comment message: the sender's nickname, its text, and a votes value kept as a
 * string. Accessors are plain and nothing is validated.
 */
package com.albetix.phone.bean;

/**
 * 弹幕消息
 */
public class LiveDanMuBean {

    private String userNiceName;
    private String content;
    private String votes;

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }
}
