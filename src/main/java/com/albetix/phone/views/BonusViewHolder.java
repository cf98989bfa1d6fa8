/*
 * Daily sign-in overlay. setData builds a row with one text cell per reward day, and show attaches
 * the view to its parent. The sign-in button asks the server for the bonus. On code 0 a success
 * toast appears and the overlay removes itself. Otherwise the server message is toasted and the
 * overlay stays. The close button detaches it without any request.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.BonusBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

/**
 * 每日签到奖励，盖在 MainActivity 的根布局上
 */
public class BonusViewHolder extends AbsViewHolder implements View.OnClickListener {

    private LinearLayout mGroup;
    private TextView mCountDay;

    public BonusViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_bonus;
    }

    @Override
    public void init() {
        mGroup = (LinearLayout) findViewById(R.id.bonus_group);
        mCountDay = (TextView) findViewById(R.id.count_day);
        findViewById(R.id.btn_bonus).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    /**
     * @param day 今天要签的是第几天，之前的天数显示为已签
     */
    public void setData(List<BonusBean> list, int day, String countDay) {
        // The count line is set before the null check, so it updates even when list is null;
        // removeAllViews keeps repeated calls from stacking old cells.
        mCountDay.setText(WordUtil.getString(R.string.bonus_count_day, countDay));
        mGroup.removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            BonusBean bean = list.get(i);
            TextView item = new TextView(mContext);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(12);
            item.setPadding(0, 20, 0, 20);
            item.setText(WordUtil.getString(R.string.bonus_day, bean.getDay()) + "\n+" + bean.getCoin());
            // day is 1-based and i is 0-based. With day 3, cells 0 and 1 are grey, cell 2 is
            // highlighted and the rest are black. A day of 0 or less makes every cell black.
            if (i < day - 1) {
                item.setTextColor(Color.GRAY);
            } else if (i == day - 1) {
                item.setTextColor(Color.WHITE);
                item.setBackgroundColor(Color.parseColor("#FF483F9D"));
            } else {
                item.setTextColor(Color.BLACK);
            }
            // Width 0 with weight 1 shares the row's width equally among the cells.
            mGroup.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void show() {
        addToParent();
    }

    @Override
    public void onClick(View v) {
        // Close is checked before canClick, so it is never blocked by a recent sign-in tap.
        if (v.getId() == R.id.btn_close) {
            removeFromParent();
            return;
        }
        // Stops a quick double tap from sending two sign-in requests.
        if (!canClick()) {
            return;
        }
        HttpUtil.getBonus(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtils.show(WordUtil.getString(R.string.bonus_success));
                    removeFromParent();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
