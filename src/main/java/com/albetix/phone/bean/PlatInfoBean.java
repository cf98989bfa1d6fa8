/*
 * Holds one game platform's name and its balance as an int coin count, which defaults to 0 if
 * absent.
 */
package com.albetix.phone.bean;

/**
 * 游戏平台余额
 */
public class PlatInfoBean {

    private String plat;
    private int coin;

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
