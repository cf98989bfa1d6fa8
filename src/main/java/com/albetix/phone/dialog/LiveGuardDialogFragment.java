/*
 * Bottom sheet listing the current guards of the room's anchor along with the price to become one,
 * and buying guard for that anchor. Opening the sheet loads the list. A buy request shows the
 * server message and, on code 0, reloads so the new guard and price appear. Both requests use the
 * anchor uid from LiveActivity, and both pending calls are cancelled by name in onDestroy.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

/**
 * 守护：直播间的守护列表，按服务器给的价格给主播开通守护；开通后服务器向房间发 BuyGuard
 */
public class LiveGuardDialogFragment extends AbsDialogFragment {

    private LinearLayout mGroup;
    private TextView mPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_guard;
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
        mGroup = mRootView.findViewById(R.id.group);
        mPrice = mRootView.findViewById(R.id.price);
        // The buy request carries only the anchor uid; no price from the sheet is sent with it.
        mRootView.findViewById(R.id.btn_buy).setOnClickListener(v -> HttpUtil.buyGuard(((LiveActivity) mContext).getLiveUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtils.show(msg);
                if (code == 0) {
                    loadData();
                }
            }
        }));
        loadData();
    }

    private void loadData() {
        HttpUtil.getGuardList(((LiveActivity) mContext).getLiveUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failure code and an empty info array are handled the same way: the message is
                // shown and the rows already on screen are kept.
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                // Only info[0] is read: an object holding price and a list of users, where each
                // row shows user_nicename and guard_name.
                JSONObject obj = JSON.parseObject(info[0]);
                mPrice.setText(WordUtil.getString(R.string.live_guard_price, obj.getString("price"), AppConfig.getInstance().getCoinName()));
                // Rows are cleared before refilling, so a reload after a purchase replaces the
                // list instead of appending to it.
                mGroup.removeAllViews();
                JSONArray list = obj.getJSONArray("list");
                for (int i = 0; i < list.size(); i++) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_live_row, mGroup, false);
                    ((TextView) item.findViewById(R.id.name)).setText(list.getJSONObject(i).getString("user_nicename"));
                    ((TextView) item.findViewById(R.id.info)).setText(list.getJSONObject(i).getString("guard_name"));
                    mGroup.addView(item);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels, by request name, both calls this sheet can start, so a late reply does not
        // reach the dialog after it is gone.
        HttpUtil.cancel("getGuardList");
        HttpUtil.cancel("buyGuard");
        super.onDestroy();
    }
}
