/*
 * A bottom-anchored confirmation sheet for a lottery bet: the caller passes the play way, title,
 * selected options and balance through setters before it is shown, and initView fills the option
 * list, the balance line and a multiplier selector. Changes in the adapter refresh the total
 * shown. bet checks the selection and the coin balance, builds money and type JSON arrays for
 * HttpUtil.Betting, and on success stores the returned balance and pushes it to the lottery screen
 * or sub-lottery fragment before closing. onTimer and onFinish let the host update the tip line.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.adapter.BettingAdapter;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.CodeUtils;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.ConstraintHeightListView;
import com.albetix.phone.views.SpacesItemDecoration;

import java.util.List;
import java.util.Locale;

public class BettingConfirmFragment extends AbsDialogFragment {

    private ConstraintHeightListView mRecyclerView;
    private BettingAdapter bettingAdapter;
    private RadioGroup radioGroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;

    private Button btn_confirm;
    private TextView tv_tips, tv_bet_num, tv_balance;
    /**
     * Total cost for the current selection and multiple, taken from the adapter when bet runs.
     */
    private float mCostMoney = 0;
    /**
     * Set once the sheet has been dismissed after a bet, so dismissVC never dismisses it twice.
     */
    private boolean isDismissVC = false;
    private SubLotteryFragment2 mSubLottery;
    /**
     * True while a Betting request is in flight; both callbacks reset it.
     */
    private boolean isBetting = false;

    /**
     * Sets mWay, the play way that bet sends to the server and checks to choose how amounts are
     * submitted; it must be set before bet runs, since bet calls contains on it.
     */
    public void setTitle(String way) {
        mWay = way;
    }

    /**
     * Sets the title handed to the adapter in initView, so it must be called before the sheet is
     * created.
     */
    public void setTitleSt(String title) {
        this.title = title;
    }

    private String mWay, title;
    private List<LotteryOptionBean> list;
    private String balance;
    private ImageView ivClose;

    public void setList(List<LotteryOptionBean> list) {
        this.list = list;
    }

    public void setBalance(String money) {
        balance = money;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_betting_confirm;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Makes the window full width, as tall as its content and pinned to the bottom, sliding in
     * with the bottomToTopAnim style.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Reads list, title and balance as the setters left them, so those must be called before the
     * dialog's activity is created.
     */
    private void initView() {
        isDismissVC = false;
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        ivClose = mRootView.findViewById(R.id.iv_close);

        tv_tips = mRootView.findViewById(R.id.tv_tips);
        tv_bet_num = mRootView.findViewById(R.id.tv_bet_num);
        tv_balance = mRootView.findViewById(R.id.tv_balance);
        btn_confirm = mRootView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bet();
            }
        });

        radioGroup = mRootView.findViewById(R.id.radio_group);

        rb1 = mRootView.findViewById(R.id.rb01);
        rb2 = mRootView.findViewById(R.id.rb02);
        rb3 = mRootView.findViewById(R.id.rb03);
        rb4 = mRootView.findViewById(R.id.rb04);
        rb5 = mRootView.findViewById(R.id.rb05);


        // The balance passes through CodeUtils.getRedStr and is rendered as HTML, followed by the
        // coin name.
        String text = WordUtil.getString(R.string.LobbyBetConfirm_balance) + "：" + CodeUtils.getRedStr(balance) + AppConfig.getInstance().getCoinName();

        tv_balance.setText(Html.fromHtml(text));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(20));
        mRecyclerView.setHasFixedSize(true);
        bettingAdapter = new BettingAdapter(mContext);

        bettingAdapter.setTitle(title);
        mRecyclerView.setAdapter(bettingAdapter);
        bettingAdapter.setList(list);
        // Each adapter refresh recomputes the total line, keeping it in step with option and
        // multiple changes.
        bettingAdapter.setListener(new BettingAdapter.refreshListener() {
            @Override
            public void refresh() {
                showTotalAmount();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The sub-lottery fragment is looked up only inside the two live activities; elsewhere
        // mSubLottery stays null and bet falls back to LotteryActivity or empty values.
        FragmentManager mFragmentManager = null;
        if (mContext instanceof LiveAudienceActivity) {
            mFragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            mFragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }

        if (mFragmentManager != null) {
            mSubLottery = (SubLotteryFragment2) mFragmentManager
                    .findFragmentByTag("SubLotteryFragment");
        }

        // Maps the five buttons to multiples 1, 2, 5, 10 and 20; any other id leaves the multiple
        // unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb01) {
                    bettingAdapter.changeMultiple(1);
                } else if (checkedId == R.id.rb02) {
                    bettingAdapter.changeMultiple(2);
                } else if (checkedId == R.id.rb03) {
                    bettingAdapter.changeMultiple(5);
                } else if (checkedId == R.id.rb04) {
                    bettingAdapter.changeMultiple(10);
                } else if (checkedId == R.id.rb05) {
                    bettingAdapter.changeMultiple(20);
                }
            }
        });
        // Shows the total once at start, before any refresh callback.
        showTotalAmount();
    }

    private void showTotalAmount() {
        tv_bet_num.setText(bettingAdapter.getAmount());
    }


    /**
     * The tip reads the name, a dash, the issue formatted into the OpenHistory_DateNow string,
     * then state; calls before initView change nothing because tv_tips is still null.
     */
    public void onTimer(JSONObject data, String state) {
        String tips = data.getString("name") + "-" + WordUtil.getString(R.string.OpenHistory_DateNow, data.getString("issue")) + state;
        if (tv_tips != null) {
            tv_tips.setText(tips);
        }
    }

    /**
     * Replaces the tip with two fixed strings joined by a colon; also ignored before initView.
     */
    public void onFinish() {
        if (tv_tips != null) {
            tv_tips.setText(WordUtil.getString(R.string.LotteryBetVC_TimeTitle) + ":" + WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
        }
    }

    public void bet() {

        // Stops with a warning toast when no option is selected.
        List<LotteryOptionBean> beanList = bettingAdapter.getList();
        if (beanList == null || beanList.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        //判断金币不够
        double mMoney = 0;
        // The stored coin string is divided by 10 before comparing with the cost, e.g. "500" gives
        // 50.0. With no user the balance stays 0, so any positive cost is refused; a non-numeric
        // coin string makes parseFloat throw.
        if (AppConfig.getInstance().getUserBean() != null) {
            mMoney = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
        }


        mCostMoney = bettingAdapter.getCostMoney();
        Log.e("money bet", mCostMoney + "     " + mMoney);
        // Refuses the bet only when the cost exceeds the balance; equal amounts pass.
        if (mMoney < mCostMoney) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        String bet_number = "";
        // 拼接下注内容
        for (LotteryOptionBean bean : beanList) {
            String code_num_str = bean.getTitle().contains("_") ? bean.getTitle().split("_")[1] : bean.getTitle();
            String showStr = String.format(Locale.ENGLISH, "%s-%.2f%s", code_num_str, mCostMoney, AppConfig.getInstance().getCoinName());
            bet_number += showStr + "\n";
        }
        JSONArray money = new JSONArray();
        JSONArray type = new JSONArray();

        // 连尾、不中、特码生肖、连码只提交一次总金额
        if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
            // For these four ways money holds a single entry, the whole cost, while type still
            // gets one title per option.
            money.add(mCostMoney);
        }
        // For other ways money gets one entry per option, its amount times the chosen multiple,
        // e.g. amount 2 with multiple 5 adds 10; only in this case do money and type line up by
        // index.
        for (LotteryOptionBean bean : beanList) {
            //            就是不能有下面的子串
            if (!(mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma)))) {
                money.add(bean.getAmount() * bettingAdapter.getMultiple());
            }
            type.add(String.format(Locale.ENGLISH, "%s", bean.getTitle()));
        }
        // liveUid stays empty unless the sheet sits in a live activity.
        String liveUid = "";
        if (mContext instanceof LiveAudienceActivity) {
            liveUid = ((LiveAudienceActivity) mContext).getLiveUid();
        } else if (mContext instanceof LiveAnchorActivity) {
            liveUid = ((LiveAnchorActivity) mContext).getLiveUid();
        }
        String gameType = "";
        String gameTimeIssue = "";

        // Game type and issue come from LotteryActivity when hosted there, else from the
        // sub-lottery fragment's type and the issue in its data; otherwise both are sent empty.
        if (mContext instanceof LotteryActivity) {
            gameType = ((LotteryActivity) mContext).getLotteryType();
            gameTimeIssue = ((LotteryActivity) mContext).getLotteryIssue();
        } else if (mSubLottery != null) {
            gameType = mSubLottery.getType();
            gameTimeIssue = mSubLottery.getData().getString("issue");
        }
        // 显示加载框并提交下注
        LmiotDialog.show(mContext, "");
        // The flag keeps a second tap from sending another request while one is pending.
        if (isBetting) return;
        isBetting = true;
        // The timestamp is in whole seconds.
        HttpUtil.Betting(gameType, money.toString(), type.toString(), System.currentTimeMillis() / 1000, gameTimeIssue, mWay, liveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                LmiotDialog.hidden();
                isBetting = false;
                // Only code 0 counts as success; any other code shows the server message.
                if (code == 0) {
                    ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                    //更新本地的余额
                    String left_coin = JSON.parseObject(data[0]).getString("left_coin");
                    AppConfig.getInstance().getUserBean().setCoin(left_coin);
                    left_coin = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(left_coin) / 10.0);
                    // Pushes the shown balance to whichever host owns the lottery view, matching
                    // where gameType was read.
                    if (mContext instanceof LotteryActivity) {
                        ((LotteryActivity) mContext).setMoney(left_coin);
                    } else if (mSubLottery != null) {
                        mSubLottery.onMoneyChange(left_coin);
                    }

                    String text = WordUtil.getString(R.string.LobbyBetConfirm_balance) + "：" + CodeUtils.getRedStr(left_coin) + AppConfig.getInstance().getCoinName();
                    tv_balance.setText(Html.fromHtml(text));

                } else {
                    ToastUtils.show(msg);
                }
                // The sheet closes after any server reply, success or not; exceptions from
                // dismissing are printed and dropped.
                try {
                    dismissVC();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                isBetting = false;
                LmiotDialog.hidden();
                Log.e("eroor ==", "" + response.message());
            }
        });
    }

    /**
     * Dismisses only on the first call; later calls just keep the flag set.
     */
    private void dismissVC() {
        if (!isDismissVC) {
            dismiss();
        }
        isDismissVC = true;
    }

    /**
     * 取消下注请求
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("Betting");
    }
}
