/*
 * Shows a bottom-sheet dialog that fetches the lottery list from the server, keeps only five
 * lottery types and lays them out in a four-column grid. onActivityCreated wires the cancel button
 * and grid, then calls loadData, whose callback fills mList and hands it to a new adapter with
 * this fragment as click listener. A tap is debounced and then either just closes the dialog, when
 * it matches the current type, or starts the activity for that type, tells the listener and
 * closes. onDestroy cancels the pending list request.
 */
package com.albetix.phone.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.CenterLotteryActivity3;
import com.albetix.phone.activity.CenterLotteryActivity4;
import com.albetix.phone.activity.CenterLotteryActivity5;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.adapter.LotteryAdapter;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 转换彩种列表
 * */

public class GameCenterLotteryFragment extends AbsDialogFragment implements OnItemClickListener<LotteryBean> {

    private Button btnCancel;
    private RecyclerView mRecyclerView;
    private List<LotteryBean> mList;
    /**
     * Lottery type the host is already showing; a tapped item with this same type only closes the
     * dialog instead of opening anything.
     */
    private String type;
    /**
     * Optional callback, told only after a different lottery's activity has been started.
     */
    private GameCenterGameChangeListener listener;
    public GameCenterGameChangeListener getListener() {
        return listener;
    }

    public void setListener(GameCenterGameChangeListener listener) {
        this.listener = listener;
    }

    public  String getType() {
        return type;
    }

    public  void setType(String type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery;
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

        // Starts empty and is filled only by the network callback, so the grid has no adapter
        // until the list arrives.
        mList = new ArrayList<>();
        btnCancel = mRootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Four equal columns per row, scrolling vertically.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));

        loadData();
    }


    private void loadData() {

        HttpUtil.getLotteryList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Expects info[0] to be a JSON object whose "lotteryList" field holds the array of
                // lottery entries.
                JSONObject obj = JSON.parseObject(info[0]);
                LotteryBean[] lotteryBeans = JSON.parseObject(obj.getString("lotteryList"), LotteryBean[].class);
                // With no entries the user gets a toast and no adapter is set, so the grid stays
                // blank.
                if (lotteryBeans == null || lotteryBeans.length == 0) {
                    ToastUtils.show(WordUtil.getString(R.string.Livebroadcast_no_open));
                    return;
                }
                // Keeps server order but drops every type other than 26, 28, 29, 30 and 31; each
                // of these has its own activity in onItemClick.
                for (LotteryBean lotteryBean : lotteryBeans) {
                    switch (lotteryBean.getLotteryType()) {
                        case "26":
                        case "29":
                        case "30":
                        case "28":
                        case "31":
                            mList.add(lotteryBean);
                            break;
                    }
                }
                showLotteryList();
            }
        });
    }

    private void showLotteryList() {
        LotteryAdapter adapter = new LotteryAdapter(mContext, mList);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Cancels the list request under the name "getLotteryList" before the fragment is torn
        // down.
        HttpUtil.cancel("getLotteryList");
        super.onDestroy();
    }

    /**
     * Time of the last accepted tap, used to drop taps that come too fast.
     */
    private long lastClickTime = 0;
    @Override
    public void onItemClick(LotteryBean bean, int position) {
        long currentTimeMillis = System.currentTimeMillis();
        // Taps at 1000, 1500 and 2000 ms: the first is accepted (1000 - 0 > 900), the second
        // dropped (500), the third accepted (1000 since the last accepted). Dropped taps do not
        // move the stored time.
        if (currentTimeMillis - lastClickTime > 900) {
            lastClickTime = currentTimeMillis;
        }else {
            return;
        }

        if (bean.getLotteryType().equals(this.type)){
            dismiss();
            return;
        }

        // Default for any type not matched by the cases below.
        Class clazz = LotteryActivity.class;
        switch (bean.getLotteryType()) {
            case "29":
                clazz = CenterLotteryActivity4.class;
                break;
            case "30":
                clazz = CenterLotteryActivity5.class;
                break;
            case "26":
                clazz = CenterLotteryActivity1.class;
                break;
            case "31":
                clazz = CenterLotteryActivity3.class;
                break;
            case "28":
                clazz = CenterLotteryActivity2.class;
                break;
        }
        Intent intent = new Intent(mContext, clazz);
        // The chosen activity gets the type under "lottery_type".
        intent.putExtra("lottery_type", bean.getLotteryType());
        mContext.startActivity(intent);
        // Runs after the new activity is started and before this dialog closes.
        if(listener!=null){
            listener.onGameFinish();
        }
        dismiss();
    }

    public interface GameCenterGameChangeListener {
        void onGameFinish();
    }
}
