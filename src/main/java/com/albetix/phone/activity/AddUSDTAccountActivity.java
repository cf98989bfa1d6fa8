/*
 * Fixes the type to 6 and the name to "USDT", so no intent extras are needed; saving works as in
 * the parent.
 */
package com.albetix.phone.activity;

/**
 * 添加 USDT 提现账户（类型 6），账号为钱包地址
 */
public class AddUSDTAccountActivity extends AddOtherAccountActivity {

    @Override
    protected int getAccountType() {
        return 6;
    }

    @Override
    protected String getTypeName() {
        return "USDT";
    }
}
