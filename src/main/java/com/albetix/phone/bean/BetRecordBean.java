/*
 * Plain Serializable holder for one lottery bet record. Every field is a string as given, so
 * amounts and the time must be parsed before any arithmetic or sorting.
 */
package com.albetix.phone.bean;

import java.io.Serializable;

/**
 * 彩票投注记录
 */
public class BetRecordBean implements Serializable {

    private String orderid;
    private String lotteryName;
    private String issue;
    private String way;
    /**
     * totalMoney, profit and afterCoin are text; compare them as numbers, since as strings "9"
     * sorts after "10".
     */
    private String totalMoney;
    private String profit;
    private String afterCoin;
    private String state;//对应 LotteryStatusInfoBean 的 sid
    /**
     * Null until a caller sets it; nothing in this class derives it from state.
     */
    private String stateString;//状态名称，列表显示时填入
    /**
     * Seconds as text: parse it and multiply by 1000 for a millisecond clock, so "60" becomes
     * 60000 ms.
     */
    private String tm;//下注时间，秒

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getAfterCoin() {
        return afterCoin;
    }

    public void setAfterCoin(String afterCoin) {
        this.afterCoin = afterCoin;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }
}
