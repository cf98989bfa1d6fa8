/*
 * Pairs a status id with its display name for one filter choice on the bet records page.
 */
package com.albetix.phone.bean;

/**
 * 投注记录的状态筛选项
 */
public class LotteryStatusInfoBean {

    private String sid;
    private String sname;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
