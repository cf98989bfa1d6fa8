/*
 * Pairs the coin amount a recharge gives with its price. Both stay strings, so any arithmetic on
 * them must parse them first.
 */
package com.albetix.phone.bean;

/**
 * 充值金额选项：得到的币数与价格
 */
public class CoinBean {

    private String coin;
    private String money;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
