/*
 * Shows the withdrawable balance and submits a withdraw request. main shows the balances and tip
 * from the starting intent at once, converted into the region currency when AppConfig holds
 * exchange info, and then refreshCoint reloads the same fields from the server. UpdateSelectBank
 * is called with the chosen account and sets mBankID. onClick checks the intent's capital, the
 * account and the typed amount, then either asks the user to bind a phone or sends the request.
 * gameWithdrawCallBack handles the reply to that request.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.bean.SupportWithdrawTypeBean;
import com.albetix.phone.dialog.SelectBankFragment;
import com.albetix.phone.dialog.TipDialog5;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

public class GameWithdrawActivity extends AbsActivity implements View.OnClickListener {

    private TextView mMoneyNumTextView;
    private TextView mCoinTextView;
    private TextView mCanWithdraw;
    /**
     * Withdrawable amount taken from the intent and never below 0. refreshCoint changes only its
     * displayed text, so the limit checks in onClick always use this intent value.
     */
    private float mCanWithdrawCapital;
    private TextView mBtnWithdrawLog;
    private Button mBtnWithdraw;
    private TextView mtextViewTit;

    private EditText mValue;
    private TextView mWithdrawBank;
    /**
     * Id of the chosen account. It is null until UpdateSelectBank gets a bean, and onClick refuses
     * to submit while it is null.
     */
    private String mBankID;
    private ImageView mbtn_sx;
    private TextView mtitle_withdraw;
    private TextView mleft_title;
    /**
     * Public and static, and filled by refreshCoint from the support_withdraw_type field of each
     * parsed reply.
     */
    public static SupportWithdrawTypeBean[] supportWithdrawTypeBeanList;


    /**
     * Handles the reply to gameWithdraw. Code 0 toasts success and leaves the screen; any other
     * code toasts the server message and keeps the form open.
     */
    private HttpCallback gameWithdrawCallBack = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                ToastUtils.show(WordUtil.getString(R.string.WithDrawActivityApplyWithdrawSuccess));
                onBackPressed();
            } else {
                ToastUtils.show(msg);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_withdraw;
    }

    @Override
    protected void main() {

        setTitle(WordUtil.getString(R.string.publictool_WithDraw));

        //获取Intent跳转传值带过来的keyName， 如果没有，默认返回0。
        mCanWithdrawCapital = getIntent().getFloatExtra("canWithdrawCapital", 0);

        // A negative extra is clamped to 0, so it then fails the 100 minimum in onClick; for
        // example -5 becomes 0.
        if (mCanWithdrawCapital < 0) mCanWithdrawCapital = 0;

        mMoneyNumTextView = findViewById(R.id.can_moneyshow);
        mCoinTextView = findViewById(R.id.can_withdraw_score);
        mCanWithdraw = (TextView) findViewById(R.id.can_withdraw_value);
        mtextViewTit = (TextView) findViewById(R.id.textViewTit);
        mBtnWithdrawLog = (TextView) findViewById(R.id.btn_withdraw_log);
        mBtnWithdraw = (Button) findViewById(R.id.btn_withdraw);
        mValue = (EditText) findViewById(R.id.withdraw_value);
        mWithdrawBank = (TextView) findViewById(R.id.withdraw_bank);
        mbtn_sx = (ImageView) findViewById(R.id.btn_sx);
        mtitle_withdraw = findViewById(R.id.title_withdraw);//提示 已开通 此处动态显示
        mleft_title = findViewById(R.id.left_title);//动态币种名
        mbtn_sx.setOnClickListener(this);
        mBtnWithdraw.setOnClickListener(this);
        mBtnWithdrawLog.setOnClickListener(this);
        findViewById(R.id.btn_sxxx).setOnClickListener(this);
        // Tapping the account text opens the picker. mContext is cast to this activity to reach
        // its fragment manager.
        mWithdrawBank.setOnClickListener(v -> {
            new SelectBankFragment().show(((GameWithdrawActivity) mContext).getSupportFragmentManager(), "SelectBankFragment");
        });


        String totalCapital = getIntent().getStringExtra("totalCapital");//上级传递过来的竞技币
        String totalBALANCENumber = getIntent().getStringExtra("totalBALANCENumber");//上级传递的余额
        String can_WITHDRAW_tip = getIntent().getStringExtra("can_WITHDRAW_tip");//上级传递的提提现提示文字

        // Shows the intent's capital first; without exchange info it is replaced by the balance
        // string below.
        mMoneyNumTextView.setText(String.valueOf(totalCapital));

        // Parsed once here for the conversions below, so the balance extra must hold a number.
        double totalBALANCENumberTemp = Double.parseDouble(totalBALANCENumber);

        if (AppConfig.getInstance().getRegion_exchange_info() != null) {
            double transfer_rate = AppConfig.getInstance().getRegion_exchange_info().getDoubleValue("exchange_rate");
            String region_curreny_char = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny_char");
            String region_curreny = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny");

            // Converts to the region currency and floors to cents: a balance of 123.456 at rate 2
            // gives 246.912, shown as 246.91.
            String infoTransfer_rate_string = String.format("%.2f", Math.floor(totalBALANCENumberTemp * transfer_rate * 100) / 100);
            mCoinTextView.setText("≈" + region_curreny_char + infoTransfer_rate_string + "(" + region_curreny + ")");


            mleft_title.setText(WordUtil.getString(R.string.coin_balance1, AppConfig.getInstance().getCoinName()));
            mtextViewTit.setText(region_curreny_char);


            // Same floor to cents for the withdrawable amount: 150 at rate 0.5 shows 75.00 after
            // the currency sign.
            String mCanWithdrawCapital_00 = String.format("%.2f", Math.floor(mCanWithdrawCapital * transfer_rate * 100) / 100);
            mCanWithdraw.setText(region_curreny_char+" " + mCanWithdrawCapital_00);
        } else {
            mMoneyNumTextView.setText(totalBALANCENumber);
        }

        mtitle_withdraw.setText(can_WITHDRAW_tip);

        // Starts the server reload, which overwrites these intent-based texts when it succeeds.
        refreshCoint();

    }


    /**
     * Reloads balances, the tip and the withdraw types from the server. The loading dialog is
     * hidden first thing in onSuccess and in onError.
     */
    private void refreshCoint() {
        LmiotDialog.show(this, "");
        HttpUtil.getWithdraw(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                LmiotDialog.hidden();
                // A non-zero code only hides the dialog and changes nothing on screen.
                if (code == 0) {
                    try {
                        // The payload is the first info entry, read as a JSON object. A missing or
                        // non-numeric field throws into the catch below, which shows an error
                        // toast and keeps whatever texts were already set.
                        JSONObject data = JSON.parseObject(info[0]);
                        // new_coin feeds the top figure, while balance drives the withdrawable and
                        // converted amounts.
                        String balance = data.getString("new_coin");
                        String new_balance = data.getString("balance");
                        String tip = data.getString("tip");
                        supportWithdrawTypeBeanList = JSONObject.parseObject(data.getString("support_withdraw_type"), SupportWithdrawTypeBean[].class);
                        float noWithdrawAmount = data.getFloatValue("noWithdrawAmount");
                        mMoneyNumTextView.setText(String.valueOf(balance));

                        // Withdrawable is the balance minus the locked part: 500 - 120.5 shows
                        // 379.50.
                        float canWithdraw = Float.parseFloat(new_balance) - noWithdrawAmount;
                        mCanWithdraw.setText(String.format("%.2f", canWithdraw));
                        String needFlow = data.getString("needFlow");

                        Double needFlowValue = Double.parseDouble(needFlow);//流水
                        double balance_double = Double.parseDouble(new_balance);//提现的时候取余额
                        // A turnover of at least 0.01 replaces the server tip with
                        // WithDrawNumberTip carrying that figure. Both branches convert with the
                        // same floor to cents as main.
                        if (needFlowValue >= 0.01) {

                            if (AppConfig.getInstance().getRegion_exchange_info() != null) {
                                double transfer_rate = AppConfig.getInstance().getRegion_exchange_info().getDoubleValue("exchange_rate");
                                String region_curreny_char = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny_char");
                                String region_curreny = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny");
                                tip = WordUtil.getString(R.string.WithDrawNumberTip, needFlow);
                                String infoTransfer_rate_string = String.format("%.2f", Math.floor(balance_double * transfer_rate * 100) / 100);
                                mCanWithdraw.setText(region_curreny_char+" " + String.format("%.2f", Math.floor(canWithdraw * transfer_rate * 100) / 100));
                                mCoinTextView.setText( "≈" + region_curreny_char + infoTransfer_rate_string + "(" + region_curreny + ")");
                            } else {
                                tip = WordUtil.getString(R.string.WithDrawNumberTip, needFlow);
                            }
                        } else {
                            if (AppConfig.getInstance().getRegion_exchange_info() != null) {
                                double transfer_rate = AppConfig.getInstance().getRegion_exchange_info().getDoubleValue("exchange_rate");
                                String infoTransfer_rate_string = String.format("%.2f", Math.floor(balance_double * transfer_rate * 100) / 100);
                                String region_curreny_char = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny_char");
                                String region_curreny = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny");
                                mCanWithdraw.setText(region_curreny_char+" " + String.format("%.2f", Math.floor(canWithdraw * transfer_rate * 100) / 100));
                                mCoinTextView.setText( "≈" + region_curreny_char + infoTransfer_rate_string + "(" + region_curreny + ")");
                            } else
                                mCoinTextView.setText(String.valueOf(new_balance));
                        }
                        mtitle_withdraw.setText(tip);
                    } catch (Exception e) {
                        ToastUtils.show(WordUtil.getString(R.string.dataErrorForWaiting) + "0refreshCoint+getWithdraw");
                    }

                }
            }

            @Override
            public void onError() {
                LmiotDialog.hidden();
                ToastUtils.show(WordUtil.getString(R.string.dataErrorForWaiting) + "1refreshCoint+getWithdraw");
            }
        });
    }


    /**
     * 选中银行卡
     */
    public void UpdateSelectBank(CashAccountBean bean) {
        // A null selection (the selected account was deleted) clears the id, so onClick asks for an
        // account again.
        if (bean == null) {
            mBankID = null;
            mWithdrawBank.setText("");
        } else {
            mBankID = bean.getId();
            String account = bean.getAccount();
            // Keeps only the last four characters for the masked label: bank X with account
            // 6222001234 shows X(****1234), and an empty account shows X(****).
            if (!"".equals(account)) {
                account = account.substring(account.length() - 4);
            }
            mWithdrawBank.setText(String.format("%s(****%s)", bean.getBankName(), account));
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The checks run in order, and the first failure toasts and stops: the intent capital, the
        // chosen account, non-empty text, parsing, the minimum, and then the available amount.
        if (id == R.id.btn_withdraw) {
            if (mCanWithdrawCapital < 100) {   //小于100不能提现
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivityNotEnough1));
                return;
            }
            if (mBankID == null) {
                ToastUtils.show(WordUtil.getString(R.string.profit_choose_account));
                return;
            }
            String money = mValue.getText().toString();
            if ("".equals(money)) {
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivityInputWithdrawValue));
                return;
            }

            // Text that is no number, such as a lone ".", is refused like an empty amount.
            Double wantMoney;
            try {
                wantMoney = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivityInputWithdrawValue));
                return;
            }

            // The typed figure is divided by the rate, undoing the display conversion, and floored
            // to cents before the limits; 500 at rate 2 gives 250.00.
            if (AppConfig.getInstance().getRegion_exchange_info() != null)  {
                double transfer_rate = AppConfig.getInstance().getRegion_exchange_info().getDoubleValue("exchange_rate");
                wantMoney = (Math.floor(wantMoney / transfer_rate * 100) / 100);
            }

            // The minimum applies after conversion, so at rate 2 a typed 150 becomes 75 and is
            // refused.
            if (wantMoney < 100) {
                ToastUtils.show(WordUtil.getString(R.string.ApplywithdrawLimit100, AppConfig.getInstance().getCoinName()));
                return;
            }

            // Compared with the intent value, not with the refreshed text.
            if (mCanWithdrawCapital < wantMoney) {
                ToastUtils.show(WordUtil.getString(R.string.ApplywithdrawNotEnough));
                return;
            }

            //绑定手机号的
            if (!AppConfig.getInstance().getIsBindMobile()) {
                TipDialog5 vPhone = new TipDialog5();
                vPhone.setTitle(WordUtil.getString(R.string.dialog_tip4_important_hint));
                vPhone.setContact(WordUtil.getString(R.string.WithDrawActivityBindPhone));
                vPhone.setLeft(WordUtil.getString(R.string.publictool_cancel));
                vPhone.setRight(WordUtil.getString(R.string.WithDrawActivityBindPhone2));
                vPhone.setmOnClickListener(new TipDialog5.onClickListener() {
                    @Override
                    public void onLeft() {
                        vPhone.dismiss();
                    }

                    @Override
                    public void onRight() {
                        vPhone.dismiss();
                        startActivity(new Intent(mContext, BindPhoneNumberActivity.class));
                    }
                });
                vPhone.show(getSupportFragmentManager(), "");

            } else {
                // The converted amount is sent multiplied by 10, so 250.00 goes out as 2500.0.
                HttpUtil.gameWithdraw(wantMoney * 10, mBankID, gameWithdrawCallBack);
            }
        } else if (id == R.id.btn_withdraw_log) {
            String url = HtmlConfig.CASH_RECORD + AppConfig.currentLanguageServer;
            X5WebViewActivity.forward(mContext, url, true);

        } else if (id == R.id.btn_sx || id == R.id.btn_sxxx) {
            refreshCoint();

        }
    }

    /**
     * Only defers to the superclass, so returning to this screen does not reload the balances.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
