/*
 * Holds a bank name and its pinyin; it is Serializable, so it can be put in an Intent or Bundle as
 * a whole.
 */
package com.albetix.phone.bean;

import java.io.Serializable;

/**
 * 银行名称，pinyin 供搜索
 */
public class BankNameBean implements Serializable {

    private String bankName;
    private String pinyin;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
