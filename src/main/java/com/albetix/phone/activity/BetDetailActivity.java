/*
 * Shows the details of one bet record, passed as a serialized BetRecordBean in the "data" extra.
 * Each value is put into its own formatted string resource. The three amount lines (total money,
 * profit and balance after the bet) also get the coin name from AppConfig appended after the
 * formatted text.
 */
package com.albetix.phone.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean;

public class BetDetailActivity extends AbsActivity {
    private BetRecordBean data;
    private TextView tvNo;
    private TextView tvIssue;
    private TextView tvMoney;
    private TextView tvContent;
    private TextView tvStatus;
    private TextView tvProfit;
    private TextView tvAfterCoin;




    @Override
    protected int getLayoutId() {
        return R.layout.activity_betdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view is filled; every setText below reads from this bean, so the screen
        // depends on the caller supplying the "data" extra.
        data = (BetRecordBean) getIntent().getSerializableExtra("data");
        tvNo=(TextView)findViewById(R.id.tvNo);
        tvIssue=(TextView)findViewById(R.id.tvIssue);
        tvMoney=(TextView)findViewById(R.id.tvMoney);
        tvContent=(TextView)findViewById(R.id.tvContent);
        tvStatus=(TextView)findViewById(R.id.tvStatus);
        tvProfit=(TextView)findViewById(R.id.tvProfit);
        tvAfterCoin=(TextView)findViewById(R.id.tvAfterCoin);
        tvNo.setText(getString(R.string.dialog_lottery_bet_record_detail_no,data.getOrderid()));
        tvIssue.setText(getString(R.string.dialog_lottery_bet_record_detail_issue,data.getIssue()));
        // The coin name is appended outside the format string. The resource formats only the
        // number, and the unit follows it directly.
        tvMoney.setText(getString(R.string.dialog_lottery_bet_record_detail_money,data.getTotalMoney())+ AppConfig.getInstance().getCoinName());
        tvContent.setText(getString(R.string.dialog_lottery_bet_record_detail_content,data.getWay()));
        tvStatus.setText(getString(R.string.dialog_lottery_bet_record_detail_status,data.getStateString()));
        tvProfit.setText(getString(R.string.dialog_lottery_bet_record_detail_profit,data.getProfit())+ AppConfig.getInstance().getCoinName());
        tvAfterCoin.setText(getString(R.string.dialog_lottery_bet_record_detail_after_coin,data.getAfterCoin())+ AppConfig.getInstance().getCoinName());
    }


}
