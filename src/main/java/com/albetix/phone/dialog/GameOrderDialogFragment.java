/*
 * Shows a bottom-sheet bet confirmation built from the JSON passed to setData. onActivityCreated
 * turns the parallel "money", "way" and "ways" arrays into order rows, shows their count, total
 * and the user's balance, and wires row deletion, a bet multiplier and the order button. Placing
 * an order sends each row's money times count with its way string through HttpUtil.Betting,
 * guarded by isBetting against repeat submits. The host pushes the current period through
 * onLotteryUpdate, which refreshes the header and warns when the issue changes.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.LotteryOrderAdapter;
import com.albetix.phone.bean.LotteryOrderBean;
import com.albetix.phone.custom.MultiLineRadioGroup;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameOrderDialogFragment extends AbsDialogFragment{

    private TextView textView49;
    private ImageView close;
    private TextView qishu;
    private TextView quantity;
    private TextView text4;
    private TextView text1;
    private TextView orderMoney;
    private TextView text6;
    private TextView balanceName;
    private TextView balance;
    private TextView placeAnOrder;


    private MultiLineRadioGroup llScrollRadioGroup;
    private RecyclerView orderList;
    List<LotteryOrderBean> mList;
    LotteryOrderAdapter mAdapter;
    private ConstraintLayout bottom;


    /**
     * Set while a bet request is in flight; cleared in both onSuccess and onError so the button
     * works again.
     */
    private boolean isBetting = false;

    /**
     * On the first call the issue is only stored. Later calls toast when the issue differs from
     * the stored one, then store it.
     */
    public void onLotteryUpdate( String issue, String endTime) {
        notifyPeriods(WordUtil.getString(R.string.GameOrderDialogFragment_EndTime,issue,endTime));
        //防止分期不一致
        if (mLastIssue != null) {
            if (!mLastIssue.equals(issue)) {
                ToastUtils.show(WordUtil.getString(R.string.GameOrderDialogFragment_time,issue));
            }
        }
        mLastIssue = issue;
    }
    private String mLastIssue;

    /**
     * Must be set before onActivityCreated, which reads its arrays directly; parseKey alone
     * tolerates it being null.
     */
    private JSONObject mData;

    public JSONObject getData() {
        return mData;
    }

    public void setData(JSONObject data) {
        mData = data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_player_game_order;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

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
        textView49 = mRootView.findViewById(R.id.textView49);
        close = mRootView.findViewById(R.id.close);
        qishu = mRootView.findViewById(R.id.qishu);
        bottom = mRootView.findViewById(R.id.bottom);
        quantity = mRootView.findViewById(R.id.quantity);
        text4 = mRootView.findViewById(R.id.text4);
        text1 = mRootView.findViewById(R.id.text1);
        orderMoney = mRootView.findViewById(R.id.order_money);
        text6 = mRootView.findViewById(R.id.text6);
        balanceName = mRootView.findViewById(R.id.balance_name);
        balance = mRootView.findViewById(R.id.balance);
        placeAnOrder = mRootView.findViewById(R.id.placeAnOrder);
        llScrollRadioGroup = mRootView.findViewById(R.id.ll_scroll_radioGroup);
        orderList = mRootView.findViewById(R.id.order_list);



        text6.setText(AppConfig.getInstance().getCoinName());

        close.setOnClickListener((v)->{
            dismiss();
        });

        // Uses " --" as the end time until the first onLotteryUpdate supplies the real one.
        notifyPeriods(WordUtil.getString(R.string.GameOrderDialogFragment_EndTime,parseKey("issue")," --"));
        mList = new ArrayList<>();
        double total = 0;
        // The three arrays are read by the same index, so "way" and "ways" need at least as many
        // entries as "money".
        JSONArray money = mData.getJSONArray("money");
        JSONArray way = mData.getJSONArray("way");
        JSONArray ways = mData.getJSONArray("ways");
        for (int i = 0; i < money.size(); i++) {
            // A way "x_y" splits into ["x","y"]: y becomes the third constructor argument and x
            // the fifth, with the part of ways after '_' (or all of it, if it has no '_'). A way
            // with no '_' goes third whole, with optionName fifth.
            String[] wayParts = way.get(i).toString().split("_");
            String[] waysParts = ways.get(i).toString().split("_");
            if (wayParts.length >= 2){
                // Each row starts with count 1; money must parse as an int here, or
                // NumberFormatException is thrown.
                mList.add(new LotteryOrderBean(Integer.parseInt(money.get(i).toString()),
                        1,
                        wayParts[1],
                        waysParts.length > 1 ?waysParts[1]:waysParts[0],
                        wayParts[0],
                        parseKey("optionNameSt")));
                total+=Double.parseDouble(money.get(i).toString());
            }else {
                mList.add(new LotteryOrderBean(Integer.parseInt(money.get(i).toString()),
                        1,
                        wayParts[0],
                        waysParts[0],
                        parseKey("optionName"),
                        parseKey("optionNameSt")));
                total+=Double.parseDouble(money.get(i).toString());
            }

        }
        mAdapter = new LotteryOrderAdapter(R.layout.player_game_order_item, mList);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.delete_code){
                // At least one row always remains. After a delete the total is recomputed, so rows
                // 10 x 2 and 5 x 2 show "30.0".
                if (mList.size() > 1){
                    mList.remove(position);
                    quantity.setText(String.format(Locale.ENGLISH,"%d",mList.size()));
                    int orderTotal = 0;
                    for (LotteryOrderBean bean : mList) {
                        orderTotal += bean.getMoney()*bean.getCount();
                    }
                    orderMoney.setText(Double.toString(orderTotal));
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.show(WordUtil.getString(R.string.LotteryBetVC_DeleteSuccess));
                }else {
                    ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
                }
            }
        });
        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        orderList.setAdapter(mAdapter);
        quantity.setText(String.format(Locale.ENGLISH,"%d",mList.size()));
        orderMoney.setText(Double.toString(total));
        if (AppConfig.getInstance().getUserBean() != null){
            // The stored coin is divided by 10 and shown with two decimals, so "1234" shows
            // "123.40". Skipped when no user is loaded.
            balance.setText(String.format(Locale.ENGLISH,"%.2f", Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin())/10.0));
        }
        // Options 01 to 05 set multipliers 1, 2, 5, 10 and 20, applied alike to every row.
        llScrollRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.ll_scroll_01){
                updateCount(1);
            }else if (checkedId == R.id.ll_scroll_02){
                updateCount(2);
            }else if (checkedId == R.id.ll_scroll_03){
                updateCount(5);
            }else if (checkedId == R.id.ll_scroll_04){
                updateCount(10);
            }else if (checkedId == R.id.ll_scroll_05){
                updateCount(20);
            }
        });
        // Each row sends money times count. The way is the select value alone for lottery type
        // "10" and "content_select" otherwise.
        placeAnOrder.setOnClickListener((v)->{
            JSONArray moneyArray = new JSONArray();
            JSONArray wayArray = new JSONArray();
            for (LotteryOrderBean bean : mList) {
                moneyArray.add(bean.getMoney()*bean.getCount());
                if (parseKey("lotteryType").equals("10")){
                    wayArray.add(bean.getSelect());
                }else {
                    wayArray.add(String.format(Locale.ENGLISH,"%s_%s",bean.getContent(),bean.getSelect()));
                }
            }
            // Stays empty unless the host is a live audience or anchor activity.
            String uid = "";
            if (mContext instanceof LiveAudienceActivity){
                uid = ((LiveAudienceActivity) mContext).getLiveUid();
            }else if (mContext instanceof LiveAnchorActivity){
                uid = ((LiveAnchorActivity) mContext).getLiveUid();
            }
            // Checked after the payload is built but before the request, so a second tap during a
            // request sends nothing.
            if (isBetting) return;
            isBetting = true;
            HttpUtil.Betting(
                parseKey("lotteryType"),
                    moneyArray.toString(),
                    wayArray.toString(),
                    System.currentTimeMillis()/1000L,
                    parseKey("issue"),
                    parseKey("optionName"),
                uid,
                    new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Cleared before code is checked, so a rejected bet can be retried.
                    isBetting = false;
                    if (code == 0) {
                        ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                        //更新界面
                        JSONObject jsonObject = JSON.parseObject(info[0]);
                        // The returned left_coin is scaled by 10 the same way as the initial
                        // balance.
                        balance.setText(String.format(Locale.ENGLISH,"%.2f", jsonObject.getInteger("left_coin") / 10.0));
                    } else {
                        ToastUtils.show(msg);
                    }
                }

                @Override
                public void onError(Response<JsonBean> response) {
                    super.onError(response);
                    isBetting = false;
                }
            });
        });
    }

    @Override
    public void onDestroy() {
        // Cancels requests under the name "getLotteryList" before teardown.
        HttpUtil.cancel("getLotteryList");
        super.onDestroy();
    }

    /**
     * Ignores empty text and calls made before qishu is bound, so an early onLotteryUpdate only
     * records the issue.
     */
    public void notifyPeriods(String periods) {
        if (!TextUtils.isEmpty(periods) && qishu != null) {
            qishu.setText(periods);
        }
    }
    /**
     * Sets the same count on every row and recomputes the total; rows of 10 and 5 with count 5
     * show "75.0".
     */
    private void updateCount(int count){
        int total = 0;
        for (LotteryOrderBean bean : mList) {
            bean.setCount(count);
            total += bean.getMoney()*bean.getCount();
        }
        mAdapter.notifyDataSetChanged();
        orderMoney.setText(Double.toString(total));
    }

    /**
     * Returns "" when there is no data or the key is absent, so calls such as the lotteryType
     * comparison get a string to compare.
     */
    private String parseKey(String key){
        if (mData == null){
            return "";
        }
        return mData.containsKey(key)?mData.getString(key):"";
    }
}
