/*
 * Account form for withdrawal types chosen by the caller. The type name comes from the "type"
 * extra and the type number from the "tag" extra. Subclasses replace getAccountType, getTypeName
 * or getBankName; save checks the three fields and posts them through HttpUtil.addCashAccount.
 */
package com.albetix.phone.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

/**
 * 添加其他类型的提现账户（电子钱包等）；类型名和类型号由 SelectBankFragment 传入 "type"、"tag"
 */
public class AddOtherAccountActivity extends AbsActivity {

    protected EditText mAccount;
    protected EditText mName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_account;
    }

    @Override
    protected void main() {
        // The title is a format string that gets the type name.
        setTitle(WordUtil.getString(R.string.add_account_title, getTypeName()));
        mAccount = findViewById(R.id.et_account);
        mName = findViewById(R.id.et_name);
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    protected int getAccountType() {
        // A missing "tag" extra gives type 0.
        return getIntent().getIntExtra("tag", 0);
    }

    protected String getTypeName() {
        return getIntent().getStringExtra("type");
    }

    /**
     * 提交时的开户行/账户类型名
     */
    protected String getBankName() {
        // By default the type name also serves as the bank name; the bank subclass returns the
        // chosen bank instead.
        return getTypeName();
    }

    private void save() {
        if (!canClick()) {
            return;
        }
        // Inputs are trimmed, so fields holding only spaces count as empty.
        String account = mAccount.getText().toString().trim();
        String name = mName.getText().toString().trim();
        String bankName = getBankName();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name) || TextUtils.isEmpty(bankName)) {
            ToastUtils.show(WordUtil.getString(R.string.add_account_empty));
            return;
        }
        HttpUtil.addCashAccount(getAccountType(), bankName, account, name, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown whatever the code; the screen closes only on code 0.
                ToastUtils.show(msg);
                if (code == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("addCashAccount");
        super.onDestroy();
    }
}
