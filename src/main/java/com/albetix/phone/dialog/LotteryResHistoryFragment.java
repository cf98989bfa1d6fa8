/*
 * Bottom sheet 420dp tall that lists past draw results for one lottery type. setType must be
 * called before showing, since the type goes both to the adapter and to the open-history request
 * made once in onActivityCreated. On a reply with code 0 and at least one info entry, info[0] is
 * parsed as an array of LotteryResBean and handed to the adapter; any other reply leaves the list
 * empty. The pending request is cancelled when the sheet is destroyed.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryResAdapter;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;

/**
 * 某个彩种的历史开奖，每期一行(LotteryResAdapter)
 */
public class LotteryResHistoryFragment extends AbsDialogFragment {
    private String mType;
    private LotteryResAdapter mAdapter;

    public void setType(String type) {
        mType = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery_res_history;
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
        // A fixed height in dp, converted to pixels, so the list scrolls inside the sheet instead
        // of making the sheet grow.
        params.height = DpUtil.dp2px(420);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new LotteryResAdapter(mContext);
        mAdapter.setType(mType);
        recyclerView.setAdapter(mAdapter);
        HttpUtil.getOpenHistory(mType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // The adapter's whole list is replaced and fully redrawn in a single step;
                    // there is no paging.
                    mAdapter.setList(JSON.parseArray(info[0], LotteryResBean.class));
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        HttpUtil.cancel("getOpenHistory");
        super.onDestroy();
    }
}
