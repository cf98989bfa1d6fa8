/*
 * Centered dialog listing the room's red packets from the server, each row showing the sender, the
 * message and either robbed or the left/total count. Tapping any row sends a rob request. Whatever
 * the result, the list is then loaded again, so the counts and the room's red-pack button stay
 * current. After every successful load the button is shown only if at least one packet is not yet
 * robbed by this user.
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
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.Locale;

/**
 * 直播间没抢完的红包，点一个抢一次；这个用户没有可抢的了就藏起红包按钮
 */
public class LiveRedPackListDialogFragment extends AbsDialogFragment {

    private LinearLayout mGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_red_pack;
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
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGroup = mRootView.findViewById(R.id.group);
        loadData();
    }

    private void loadData() {
        HttpUtil.getRedList(((LiveActivity) mContext).getLiveUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On an error code the old rows and the button state are left as they were.
                if (code != 0) {
                    ToastUtils.show(msg);
                    return;
                }
                // An empty list closes the dialog, yet execution falls through: the rows are
                // cleared and canRob stays false, so the room's red-pack button gets hidden.
                if (info.length == 0) {
                    // 抢完最后一个时不再提示，留着“抢到”的提示
                    if (mGroup.getChildCount() == 0) {
                        ToastUtils.show(WordUtil.getString(R.string.live_red_pack_none));
                    }
                    dismiss();
                }
                mGroup.removeAllViews();
                // Becomes true as soon as one packet has isrob other than 1; for example, isrob
                // values 1, 0, 1 give true, and 1, 1 give false.
                boolean canRob = false;
                for (String s : info) {
                    JSONObject red = JSON.parseObject(s);
                    boolean robbed = red.getIntValue("isrob") == 1;
                    canRob |= !robbed;
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_live_row, mGroup, false);
                    ((TextView) item.findViewById(R.id.name)).setText(red.getString("user_nicename") + "：" + red.getString("des"));
                    ((TextView) item.findViewById(R.id.info)).setText(robbed ? WordUtil.getString(R.string.live_red_pack_robbed)
                            : WordUtil.getString(R.string.live_red_pack_left, red.getString("nums_left"), red.getString("nums")));
                    // Rows already robbed are clickable too; a non-zero reply code just shows its
                    // message and reloads.
                    item.setOnClickListener(v -> rob(red.getString("id")));
                    mGroup.addView(item);
                }
                ((LiveActivity) mContext).mLiveRoomViewHolder.setRedPackBtnVisible(canRob);
            }
        });
    }

    private void rob(String redId) {
        HttpUtil.robRed(((LiveActivity) mContext).getLiveUid(), redId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On code 0 only, info[0] is read for win; for example, win 25 shows as 2.5,
                // formatted with one decimal.
                if (code == 0) {
                    // 金额以十分之一为单位
                    float win = JSON.parseObject(info[0]).getFloatValue("win") / 10f;
                    ToastUtils.show(WordUtil.getString(R.string.live_red_pack_won, String.format(Locale.ENGLISH, "%.1f", win), AppConfig.getInstance().getCoinName()));
                } else {
                    ToastUtils.show(msg);
                }
                // Reloads after both success and failure, which also takes the empty-list path
                // once the last packet is gone.
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops pending list and rob requests when the dialog is destroyed.
        HttpUtil.cancel("getRedList");
        HttpUtil.cancel("robRed");
        super.onDestroy();
    }
}
