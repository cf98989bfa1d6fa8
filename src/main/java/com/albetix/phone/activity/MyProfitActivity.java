/*
 * Shows the withdrawable balance from getWithdraw and lets the user pick a withdrawal account in
 * SelectBankFragment, which reports back through UpdateSelectBank. The fetched
 * support_withdraw_type list goes into a static field on GameWithdrawActivity, where the fragment
 * reads it.
 */
package com.albetix.phone.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.bean.SupportWithdrawTypeBean;
import com.albetix.phone.dialog.SelectBankFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

/**
 * 我的收益：余额和提现账户管理（选择、添加、删除都在 SelectBankFragment 中）
 */
public class MyProfitActivity extends AbsActivity {

    private TextView mCoin;
    private TextView mWithdrawBank;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profit;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.my_profit_title));
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        mCoin = findViewById(R.id.coin);
        mWithdrawBank = findViewById(R.id.withdraw_bank);
        mWithdrawBank.setOnClickListener(v -> new SelectBankFragment().show(getSupportFragmentManager(), "SelectBankFragment"));
        HttpUtil.getWithdraw(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed or empty response leaves the balance text unchanged.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    // Shows new_coin followed by a space and the coin name.
                    mCoin.setText(obj.getString("new_coin") + " " + AppConfig.getInstance().getCoinName());
                    // 添加账户时 SelectBankFragment 从这里取支持的账户类型
                    GameWithdrawActivity.supportWithdrawTypeBeanList = JSONObject.parseObject(obj.getString("support_withdraw_type"), SupportWithdrawTypeBean[].class);
                }
            }
        });
    }

    /**
     * SelectBankFragment 选中或删除账户后回调，null 表示选中的账户已删除
     */
    public void UpdateSelectBank(CashAccountBean bean) {
        if (bean == null) {
            mWithdrawBank.setText("");
            return;
        }
        String account = bean.getAccount();
        // Only the last four characters are shown: "6222001234" becomes "****1234". Accounts of
        // four characters or fewer are shown whole.
        if (account.length() > 4) {
            account = account.substring(account.length() - 4);
        }
        mWithdrawBank.setText(String.format("%s(****%s)", bean.getBankName(), account));
    }
}
