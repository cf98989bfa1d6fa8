/*
 * Plain holder of one bill row: description, time, the other party's nickname, the amount and the
 * balance after it, all as strings.
 */
package com.albetix.phone.bean;

/**
 * 账单记录
 */
public class BillBean {

    private String desc;
    private String addtime;
    private String tonickname;
    /**
     * totalcoin and after_coin are text; parse them before adding, comparing or formatting them as
     * numbers.
     */
    private String totalcoin;
    private String after_coin;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    public String getTotalcoin() {
        return totalcoin;
    }

    public void setTotalcoin(String totalcoin) {
        this.totalcoin = totalcoin;
    }

    public String getAfter_coin() {
        return after_coin;
    }

    public void setAfter_coin(String after_coin) {
        this.after_coin = after_coin;
    }
}
