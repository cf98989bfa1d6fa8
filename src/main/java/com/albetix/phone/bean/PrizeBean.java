/*
 * Holds only the display name of one wheel prize.
 */
package com.albetix.phone.bean;

/**
 * 转盘奖品
 */
public class PrizeBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
