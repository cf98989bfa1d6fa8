/*
 * Shows the user's coin balance and a list of game platforms, and moves coins between the main
 * balance and each platform. loadData fetches the balance and platform list, then fills mCapital
 * and the adapter; it runs on start, on restart and after each successful recovery or transfer.
 * The recover button pulls all coins back in one request. The adapter's item callback opens an
 * amount dialog that sends a single transfer in or out. Both actions allow one use per five
 * seconds, each with its own timestamp, and the auto-exchange switch keeps its state in SpUtil.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.dialog.myDialog.MyAlertInputDialog;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.PlatInfoAdapter;
import com.albetix.phone.bean.PlatInfoBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GameCapitalExchangeActivity extends AbsActivity implements View.OnClickListener, PlatInfoAdapter.ActionListener {

    private TextView mCapital;
    private RecyclerView mRecyclerView;
    private PlatInfoAdapter mAdapter;
    private Switch mSwitch;

    /**
     * Timestamps are in whole seconds since the epoch. Zero means no action yet, so the first
     * attempt always passes the five-second check.
     */
    private long mLastRefreshTime;
    private long mLastBackTime;
    private long mLastExchangeTime;
    /**
     * Last balance reported by the server, in raw units that are ten times the shown amount;
     * transfers in are checked against it.
     */
    private int mCurCoin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_capital_exchange;
    }

    @Override
    protected void main() {
        mCapital = findViewById(R.id.left_capital);
        mSwitch = findViewById(R.id.switch_auto);
        // The saved state is applied before the listener is attached, so this setChecked call does
        // not run the listener or set userSetAutoExchange.
        boolean isOpen = SpUtil.getInstance().getBooleanValue("autoExchange");
        mSwitch.setChecked(isOpen);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpUtil.getInstance().setBooleanValue("autoExchange", true);
                } else {
                    SpUtil.getInstance().setBooleanValue("autoExchange", false);
                }
                // Any manual toggle, on or off, also records that the user picked a value.
                SpUtil.getInstance().setBooleanValue("userSetAutoExchange", true);
            }
        });

        Button recover = findViewById(R.id.recover);
        mLastRefreshTime = 0;
        mLastBackTime = 0;
        mLastExchangeTime = 0;
        mCurCoin = 0;

        recover.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.platList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new PlatInfoAdapter(mContext);
        mAdapter.setActionListener(this);
        mRecyclerView.setAdapter(mAdapter);

        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        // Title bar action 1 goes back and action 3 opens AddBankAccountActivity; other actions
        // are ignored.
        titleBar.setListener((view, action, extra) -> {
            if (action == 1) {
                onBackPressed();
            } else if (action == 3) {
                mContext.startActivity(new Intent(mContext, AddBankAccountActivity.class));
            }
        });
        loadData();
    }

    private void loadData() {
        HttpUtil.getBalanceNew(new HttpCallback() {
            @Override
            public void onSuccess(int code, String message, String[] info) {
                // On a non-zero code nothing changes, so the previous balance and list stay on
                // screen.
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    String coinStr = object.getString("coin");
                    // parseInt needs the coin string to be a whole number, so a decimal value
                    // throws here.
                    mCurCoin = Integer.parseInt(coinStr);
                    // The raw coin is divided by ten for display; for example "1234" becomes
                    // "123.40" followed by the coin name.
                    mCapital.setText(String.format(Locale.ENGLISH, "%s %s",
                            String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coinStr)/10.0),AppConfig.getInstance().getCoinName()));
                    // platArray is parsed into beans and handed to the adapter as a whole,
                    // replacing the previous list.
                    List<PlatInfoBean> platList = Arrays.asList(JSON.parseObject(object.getString("platArray"),PlatInfoBean[].class));
                    mAdapter.setList(platList);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        long nowTime = System.currentTimeMillis() / 1000;
        if (view.getId() == R.id.recover) {
            // Seconds since the last recover request; the wait toast puts this value into its
            // message.
            long past = nowTime - mLastBackTime;
            if (past >= 5) {
                HttpUtil.backAllCoin(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String message, String[] info) {
                        if (code == 0) {
                            loadData();
                            ToastUtils.show(WordUtil.getString(R.string.RecyclingMoneySuccess));
                        } else {
                            ToastUtils.show(WordUtil.getString(R.string.RecyclingMoneyError));

                        }
                    }
                });
                // The time is recorded when the request is sent, not when it returns, so a failed
                // request still blocks retries for five seconds.
                mLastBackTime = nowTime;
            } else {
                ToastUtils.show(WordUtil.getString(R.string.OptionBussyWait, past));
            }
        }
    }

    @Override
    public void onItemClick(PlatInfoBean item, View view, int position) {
        // Uses mLastExchangeTime, which is separate from the recover timer, so a recovery does not
        // block a transfer.
        long past = System.currentTimeMillis() / 1000 - mLastExchangeTime;
        if (past >= 5) {
            String title = WordUtil.getString(R.string.InputTranforOutNum);
            // The tapped button picks the dialog title. btnIn asks for an amount to move in; any
            // other view keeps the transfer-out prompt.
            if (view.getId() == R.id.btnIn) {
                title = WordUtil.getString(R.string.InputTranforInNum);
            }

            final MyAlertInputDialog myAlertInputDialog = new MyAlertInputDialog(this).builder().setTitle(title).setEditText(AppConfig.getInstance().getCoinName())
                    .setEditType(2);
            myAlertInputDialog.setPositiveButton(WordUtil.getString(R.string.activity_bind_phone_number_sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String result = myAlertInputDialog.getResult();
                            int coin = 0;
                            try {
                                // Empty, non-numeric or out-of-range text goes to the catch and
                                // leaves coin at 0.
                                coin = Integer.parseInt(result);
                            } catch (NumberFormatException e) {
                                // invalid input is treated as 0
                            }
                            myAlertInputDialog.dismiss();
                            // Direction stays "in" unless the tapped view is btnOut. A view that
                            // is neither button sends the unscaled amount as "in".
                            String direction = "in";
                            if (view.getId() == R.id.btnIn) {
                                // An amount moved in is scaled to raw units before the check. An
                                // input of 50 becomes 500, which needs mCurCoin of at least 500.
                                coin = coin * 10;
                                if (mCurCoin < coin) {
                                    ToastUtils.show(WordUtil.getString(R.string.InputTranforInNumTip));
                                    return;
                                }
                            } else if (view.getId() == R.id.btnOut) {
                                // An amount moved out is compared unscaled with the platform's
                                // coin. A null item skips this check.
                                if (item != null && item.getCoin() < coin) {
                                    ToastUtils.show(WordUtil.getString(R.string.InputTranforOutNumTip));
                                    return;
                                }
                                direction = "out";
                            }
                            // The timer starts only after validation passes, so opening or
                            // cancelling the dialog, or entering a rejected amount, does not
                            // count.
                            mLastExchangeTime = System.currentTimeMillis() / 1000;
                            HttpUtil.convertCoin(item.getPlat(), direction, coin, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String message, String[] info) {
                                    if (code == 0) {
                                        // A successful transfer reloads the data so the balance
                                        // and platform amounts match the server.
                                        loadData();
                                        ToastUtils.show(WordUtil.getString(R.string.optionSuccess));

                                    } else {
                                        ToastUtils.show(WordUtil.getString(R.string.optionError));

                                    }
                                }
                            });
                        }
                    })
                    .setNegativeButton(WordUtil.getString(R.string.publictool_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myAlertInputDialog.dismiss();
                        }
                    });
            myAlertInputDialog.show();
        }else {
            ToastUtils.show(WordUtil.getString(R.string.OptionBussyWait, past));

        }



    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user returns to this screen, for example from AddBankAccountActivity,
        // so the list and balance are current.
        loadData();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }
}
