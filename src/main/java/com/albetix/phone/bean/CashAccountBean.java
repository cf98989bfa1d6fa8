/*
 * Plain holder of a withdrawal account. The JSONField annotations map the JSON keys bank_name and
 * user_name onto bankName and userName, for both reading and writing.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 提现账户
 */
public class CashAccountBean {

    private String id;
    /**
     * An int, so an unset type is 0; only the value 3 is named here.
     */
    private int type;//3 = 银行卡
    private String bankName;
    /**
     * Account number as text, which keeps leading zeros that a numeric type would drop.
     */
    private String account;
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @JSONField(name = "bank_name")
    public String getBankName() {
        return bankName;
    }

    @JSONField(name = "bank_name")
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @JSONField(name = "user_name")
    public String getUserName() {
        return userName;
    }

    @JSONField(name = "user_name")
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
