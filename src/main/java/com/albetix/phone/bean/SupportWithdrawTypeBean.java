/*
 * Plain holder that pairs a withdrawal method's display name with its int type code, read and
 * written through getters and setters.
 */
package com.albetix.phone.bean;

/**
 * 支持的提现方式
 */
public class SupportWithdrawTypeBean {

    private String name;
    private int type;//3 = 银行卡，6 = USDT

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
