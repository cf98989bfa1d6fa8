/*
 * Pairs a lottery id with its display name for one filter choice. Both stay strings.
 */
package com.albetix.phone.bean;

/**
 * 投注记录的彩种筛选项
 */
public class LotteryInfoBean {

    private String lid;
    private String lname;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }
}
