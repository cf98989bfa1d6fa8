/*
 * Lets the user ask to cash out coins to a chosen bank account. forward passes the balance, rate
 * and minimum as Intent extras, and main reads them into fields. A text watcher previews the
 * converted amount, and the account picked in SelectBankFragment comes back through
 * UpdateSelectBank. onClick checks the amount against the balance, then the converted minimum,
 * then the account choice. reqWithDraw then either asks the user to bind a phone first or sends
 * the request and shows the balance the server returns.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.dialog.SelectBankFragment;
import com.albetix.phone.dialog.TipDialog5;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class WithdrawActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Coin balance from the left_coin extra; a requested amount may not exceed it.
     */
    private float mCurCoin;

    /**
     * Minimum converted amount. It is passed as an int extra and kept as a float for the
     * comparisons.
     */
    private float mLimit;
    private TextView mLeftCoin;
    private TextView mWithdrawBank;
    private Button mBtnWithDraw;
    private EditText mNeedCharge;
    private TextView mDes;
    private TextView mTips;

    /**
     * ID of the chosen account. It stays null until UpdateSelectBank gets an account, and onClick
     * refuses to send while it is null or empty.
     */
    private String mBankID;
    /**
     * Multiplier from coins to the cash amount, used both for the preview and for the minimum
     * check.
     */
    private float mRate;

    public static void forward(Context context, float leftCoin, float rate, int limit) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        // NEW_TASK lets a caller that is not an Activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("left_coin", leftCoin);
        intent.putExtra("withdraw_rate", rate);
        intent.putExtra("withdraw_limit", limit);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.publictool_WithDraw));
        mLeftCoin = (TextView) findViewById(R.id.tv_total_reward);
        mBtnWithDraw = (Button) findViewById(R.id.btn_withdraw);
        mNeedCharge = (EditText) findViewById(R.id.ed_need_charge);
        mWithdrawBank = (TextView) findViewById(R.id.withdraw_bank_account);
        mDes = (TextView) findViewById(R.id.des);
        mTips = (TextView) findViewById(R.id.tips);

        mBtnWithDraw.setOnClickListener(this);
        // Missing extras default to 0. With a rate of 0 every converted value is 0, so a request
        // passes the minimum check only when the limit is also 0 or less.
        mCurCoin = getIntent().getFloatExtra("left_coin", 0);
        mRate = getIntent().getFloatExtra("withdraw_rate", 0);
        mLimit = getIntent().getIntExtra("withdraw_limit", 0);
        mLeftCoin.setText(String.valueOf(mCurCoin));
        mDes.setText(WordUtil.getString(R.string.WithdrawActivityReachValueCanW, AppConfig.getInstance().getCoinName(), mLimit));

        mNeedCharge.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text and a lone dot are skipped because Float.parseFloat throws on them,
                // so the tip keeps its last value. Example: typing 10 with a rate of 0.5 previews
                // 5.
                if (!TextUtils.isEmpty(s.toString()) && !".".equals(s.toString())) {
                    float needChange = Float.parseFloat(s.toString());
                    mTips.setText(WordUtil.getString(R.string.WithdrawActivityCanWithdrawValue, needChange * mRate, AppConfig.getInstance().getCoinName()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    ".".equals(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });
        // The cast assumes mContext is this activity, so the fragment is shown with this
        // activity's fragment manager.
        mWithdrawBank.setOnClickListener(v -> new SelectBankFragment().show(((WithdrawActivity) mContext).getSupportFragmentManager(), "SelectBankFragment"));
        CommonTitleBar titlebar = findViewById(R.id.titlebar);
        titlebar.setListener((view, action, extra) -> {
            // Title-bar action 1 goes to onBackPressed; every other action is ignored.
            if (action == 1) {
                onBackPressed();
            }
        });
    }

    /**
     * Receives the account picked in SelectBankFragment. Null (the picked account was deleted)
     * clears the ID and the label.
     */
    public void UpdateSelectBank(CashAccountBean bean) {
        if (bean == null) {
            mBankID = null;
            mWithdrawBank.setText("");
            return;
        }
        mBankID = bean.getId();
        String account = bean.getAccount();
        // Only the last four characters of the account are shown. Example: account 6222021234 at
        // bank X gives the label X(****1234).
        if (!account.equals("")) {
            account = account.substring(account.length() - 4);
        }
        mWithdrawBank.setText(String.format("%s(****%s)", bean.getBankName(), account));
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnWithDraw) {
            if ("".equals(mNeedCharge.getText().toString())) {
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivityInputWithdrawValue));
                return;
            }
            // Only whole numbers are sent. Text that Integer.parseInt rejects, such as "12.5", is
            // refused like an empty amount.
            int needWithDraw = 0;
            try {
                needWithDraw = Integer.parseInt(mNeedCharge.getText().toString());
            } catch (NumberFormatException e) {
                System.out.println("not a number" + e);
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivityInputWithdrawValue));
                return;
            }
            float needCash = needWithDraw;
            // The amount is compared as a float, so a balance of 99.5 refuses a request for 100.
            if (needCash > mCurCoin) {
                ToastUtils.show(AppConfig.getInstance().getCoinName() + WordUtil.getString(R.string.WithdrawActivityNotEnough));
                return;
            } else {
                // Example: 100 coins at a rate of 0.3 give Math.round(30.0) = 30, which must be at
                // least mLimit to go on.
                int canDrawCash = Math.round(needCash * mRate);
                if (!((canDrawCash >= mLimit))) {
                    ToastUtils.show(WordUtil.getString(R.string.WithdrawActivityMinWithdrawLimit, mLimit, AppConfig.getInstance().getCoinName()));
                    return;
                }
            }
            // The account is checked last, so problems with the amount are reported before a
            // missing account.
            if ((mBankID == null) || "".equals(mBankID)) {
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivitySelectAccount));
                return;
            } else {
                reqWithDraw(needWithDraw, mBankID);
            }
        }
    }

    /**
     * 执行提现
     */
    void reqWithDraw(int num, String bankID) {
        // Without a bound phone, nothing is sent. The dialog can open BindPhoneNumberActivity, and
        // the user has to tap withdraw again after binding.
        if (!AppConfig.getInstance().getIsBindMobile()) {
            TipDialog5 vPhone = new TipDialog5();
            vPhone.setTitle(WordUtil.getString(R.string.dialog_tip4_important_hint));
            vPhone.setContact(WordUtil.getString(R.string.WithDrawActivityBindPhone));
            vPhone.setLeft(getString(R.string.publictool_cancel));
            vPhone.setRight(getString(R.string.WithDrawActivityBindPhone2));
            vPhone.setmOnClickListener(new TipDialog5.onClickListener() {
                @Override
                public void onLeft() {
                    vPhone.dismiss();
                }

                @Override
                public void onRight() {
                    startActivity(new Intent(mContext, BindPhoneNumberActivity.class));
                    vPhone.dismiss();
                }
            });
            vPhone.show(getSupportFragmentManager(), "");

            return;
        }
        HttpUtil.withdraw(num, bankID, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info entry changes the label, using the left_coin
                // field. mCurCoin still holds the balance from the intent, and other codes show
                // nothing.
                if (code == 0) {
                    if (info.length > 0) {
                        try {
                            JSONObject obj = JSON.parseObject(info[0]);
                            mLeftCoin.setText(obj.getString("left_coin"));
                            ToastUtils.show(WordUtil.getString(R.string.WithDrawActivityApplyWithdrawSuccess));
                        } catch (Exception e) {
                            L.e(e.getMessage());
                        }
                    }
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
