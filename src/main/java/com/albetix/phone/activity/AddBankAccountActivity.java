/*
 * Shows the bank group and adds two pickers: choosing a region loads that region's banks, and
 * choosing a bank sets the name used when saving. Saving itself, with the fixed type 3 and
 * getBankName, is left to the parent screen's save button.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.BankNameBean;
import com.albetix.phone.bean.RegionsExchangeRateBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 添加银行卡提现账户（类型 3）：先选地区，再从该地区的银行列表中选银行
 */
public class AddBankAccountActivity extends AddOtherAccountActivity {

    private static final int REQUEST_REGION = 101;
    private static final int REQUEST_BANK = 102;

    private TextView mRegion;
    private TextView mBank;
    private ArrayList<BankNameBean> mBankList;
    private String mBankName;

    @Override
    protected void main() {
        // The parent sets up the title, input fields and save button first.
        super.main();
        findViewById(R.id.group_bank).setVisibility(View.VISIBLE);
        mRegion = findViewById(R.id.tv_region);
        mBank = findViewById(R.id.tv_bank);
        mRegion.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, RegionsExchangeRateChooseActivity.class);
            intent.putExtra("isAddBankRegion", true);
            startActivityForResult(intent, REQUEST_REGION);
        });
        mBank.setOnClickListener(v -> {
            // The list is null until a region is chosen and its bank list has loaded, so a region
            // must come first.
            if (mBankList == null) {
                ToastUtils.show(WordUtil.getString(R.string.add_account_choose_region));
                return;
            }
            Intent intent = new Intent(mContext, BankSearchListActivity.class);
            intent.putExtra("data", mBankList);
            startActivityForResult(intent, REQUEST_BANK);
        });
    }

    @Override
    protected int getAccountType() {
        return 3;
    }

    @Override
    protected String getTypeName() {
        return WordUtil.getString(R.string.add_account_bank);
    }

    @Override
    protected String getBankName() {
        return mBankName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data changes nothing, and earlier choices stay.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_REGION) {
            RegionsExchangeRateBean region = (RegionsExchangeRateBean) data.getSerializableExtra("data");
            mRegion.setText(region.getRegion());
            // 换了地区，之前选的银行作废
            mBankList = null;
            mBankName = null;
            mBank.setText("");
            HttpUtil.getBankList(region.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // The string array is joined into JSON array text before parsing: elements
                        // {"a"} and {"b"} become "[{"a"}, {"b"}]".
                        mBankList = new ArrayList<>(JSON.parseArray(Arrays.toString(info), BankNameBean.class));
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else if (requestCode == REQUEST_BANK) {
            // Only a bank pick sets mBankName; until then save refuses because the bank name is
            // empty.
            BankNameBean bank = (BankNameBean) data.getSerializableExtra("bank");
            mBankName = bank.getBankName();
            mBank.setText(mBankName);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending bank-list request; the parent's onDestroy also cancels addCashAccount.
        HttpUtil.cancel("getBankList");
        super.onDestroy();
    }
}
