/*
 * Centered 300dp dialog that shows a lucky draw from a LuckyDrawBean set by the caller: the pool,
 * remaining times, progress tip, HTML rule and prize names one per line. A draw is refused locally
 * when the bean's count is zero or below. Otherwise a draw request is sent, and on success the
 * bean's count is replaced by the server's left_times and the won prize name is shown in a toast.
 * The bean is changed in place, so the caller's object sees the new count too.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.LuckyDrawBean;
import com.albetix.phone.bean.PrizeBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

/**
 * 幸运抽奖：奖池、剩余次数、奖品列表和规则，点抽奖抽一次
 */
public class LuckyDrawDialogFragment extends AbsDialogFragment {

    /**
     * Must be set before show, because onActivityCreated reads it without a null check.
     */
    private LuckyDrawBean mLuckyDrawBean;
    private TextView mLeftTimes;

    public void setLuckyDrawBean(LuckyDrawBean luckyDrawBean) {
        mLuckyDrawBean = luckyDrawBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_draw;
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
        params.width = DpUtil.dp2px(300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        ((TextView) mRootView.findViewById(R.id.pool)).setText(mLuckyDrawBean.getPool());
        mLeftTimes = mRootView.findViewById(R.id.left_times);
        showLeftTimes();
        mRootView.findViewById(R.id.btn_draw).setOnClickListener(v -> draw());
        ((TextView) mRootView.findViewById(R.id.process_tip)).setText(mLuckyDrawBean.getProcess_tip());
        ((TextView) mRootView.findViewById(R.id.rule)).setText(Html.fromHtml(mLuckyDrawBean.getRule()));
        StringBuilder prizes = new StringBuilder();
        if (mLuckyDrawBean.getReward() != null) {
            for (PrizeBean prize : mLuckyDrawBean.getReward()) {
                // Adds a newline only before the second and later names; for example, A, B, C
                // gives three lines with no trailing break.
                prizes.append(prizes.length() > 0 ? "\n" : "").append(prize.getName());
            }
        }
        ((TextView) mRootView.findViewById(R.id.prizes)).setText(prizes.toString());
    }

    private void showLeftTimes() {
        mLeftTimes.setText(WordUtil.getString(R.string.lucky_draw_left_times, mLuckyDrawBean.getLeft_times()));
    }

    private void draw() {
        // The local check uses the count from the last reply; the server's reply then supplies its
        // own left_times.
        if (mLuckyDrawBean.getLeft_times() <= 0) {
            ToastUtils.show(WordUtil.getString(R.string.lucky_draw_no_times));
            return;
        }
        HttpUtil.luckyDraw(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    // The server's count replaces the local one rather than being decremented
                    // locally, so both stay in step.
                    mLuckyDrawBean.setLeft_times(obj.getIntValue("left_times"));
                    showLeftTimes();
                    ToastUtils.show(WordUtil.getString(R.string.lucky_draw_won, obj.getString("name")));
                } else {
                    // On failure the count and its display stay as they were.
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        HttpUtil.cancel("luckyDraw");
        super.onDestroy();
    }
}
