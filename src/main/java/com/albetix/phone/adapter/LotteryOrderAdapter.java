package com.albetix.phone.adapter;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 待下注订单列表: play and selection, stake times multiplier, and a delete button reported
 * through the child-click listener.
 */
public class LotteryOrderAdapter extends BaseQuickAdapter<LotteryOrderBean, BaseViewHolder> {

    public LotteryOrderAdapter(int layoutResId, List<LotteryOrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryOrderBean item) {
        helper.setText(R.id.content, item.getOptionNameSt() + " " + item.getWaysName());
        // The stake shown is the total for the row: money times the multiplier.
        helper.setText(R.id.money, (item.getMoney() * item.getCount()) + AppConfig.getInstance().getCoinName());
        helper.addOnClickListener(R.id.delete_code);
    }
}
