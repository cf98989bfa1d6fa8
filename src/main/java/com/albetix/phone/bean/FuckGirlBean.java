/*
 * One class serves both draw records and bet records, so any single row may leave some fields
 * null. Every value is stored as a string, including the times in seconds and the coin amounts,
 * and must be parsed before arithmetic or date handling.
 */
package com.albetix.phone.bean;

/**
 * 一元夺宝开奖记录 / 投注记录
 */
public class FuckGirlBean {

    private String period;
    /**
     * Multiply by 1000 before handing this to millisecond-based APIs such as java.util.Date; for
     * example, "60" becomes 60000L.
     */
    private String open_time;//秒
    private String my_bet;
    private String win_uid;
    private String win_name;
    private String bet_time;//秒
    private String name;
    private String bet_coin;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getMy_bet() {
        return my_bet;
    }

    public void setMy_bet(String my_bet) {
        this.my_bet = my_bet;
    }

    public String getWin_uid() {
        return win_uid;
    }

    public void setWin_uid(String win_uid) {
        this.win_uid = win_uid;
    }

    public String getWin_name() {
        return win_name;
    }

    public void setWin_name(String win_name) {
        this.win_name = win_name;
    }

    public String getBet_time() {
        return bet_time;
    }

    public void setBet_time(String bet_time) {
        this.bet_time = bet_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBet_coin() {
        return bet_coin;
    }

    public void setBet_coin(String bet_coin) {
        this.bet_coin = bet_coin;
    }
}
