/*
 * Describes one lottery kind by its type id, display name and logo. All three are kept as strings,
 * with no parsing or checks.
 */
package com.albetix.phone.bean;

/**
 * 彩种
 */
public class LotteryBean {

    private String lotteryType;
    private String name;
    private String logo;

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
