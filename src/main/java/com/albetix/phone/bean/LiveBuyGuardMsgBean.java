/*
 * Carries one guard-purchase notice: the buyer's uid, the guard type and count as ints, and votes
 * as a string. Missing int keys default to 0, so a zero guardType or guardNum can also mean the
 * key was absent.
 */
package com.albetix.phone.bean;

/**
 * 购买守护消息
 */
public class LiveBuyGuardMsgBean {

    private String uid;
    private int guardType;
    private int guardNum;
    private String votes;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getGuardType() {
        return guardType;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    public int getGuardNum() {
        return guardNum;
    }

    public void setGuardNum(int guardNum) {
        this.guardNum = guardNum;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }
}
