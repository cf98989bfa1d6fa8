/*
 * Shows quick-pick charge amounts, each with a title and an optional subtitle line. The index in
 * MoneyCheckPosition starts at 0, so the first amount is highlighted until a tap changes it. A tap
 * stores the row's bound position, passes the position and the amount's title text to the
 * listener, then redraws every row so only the chosen one stays highlighted.
 */
package com.albetix.phone.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;

import java.util.List;

/**
 * 充值
 */
public class ChargeAdapter3 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount, BaseViewHolder> {
    /**
     * Index of the highlighted amount, read on every bind and written only by the row click
     * handler.
     */
    private int MoneyCheckPosition;
    private onClickListener mOnClickListener;

    public ChargeAdapter3(int layoutResId, List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount item) {

        // Captured at bind time, so the click reports this row's position as of its last bind.
        int position = helper.getAdapterPosition();
        TextView textView = helper.getView(R.id.textView02);
        textView.setText(item.getTitle());
        // Both texts are set before the layout change so the centring decision and the shown
        // subtitle come from the same item.
        helper.setText(R.id.giveInfo, item.getSubTitle());
        // With no subtitle, the amount text is centred in its parent; with one, a recycled row
        // drops that rule again. The new params copy the current size, rules and margins.
        if (item.getSubTitle().equals("")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) textView.getLayoutParams());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            textView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(layoutParams);
        }

        // The chosen row gets its own background and amount colour; others return to the plain
        // background, so recycled rows never keep an old highlight.
        if (MoneyCheckPosition == position) {
            helper.setBackgroundRes(R.id.main_layout, R.mipmap.zhongzhi08);
            helper.setTextColor(R.id.textView02, Color.parseColor("#fffe4564"));
        } else {
            helper.setBackgroundRes(R.id.main_layout, R.drawable.bg_ball15);
            helper.setTextColor(R.id.textView02, Color.parseColor("#FF606060"));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyCheckPosition = position;
                if (mOnClickListener != null) {
                    // The listener gets the title text as the amount, as displayed, before the
                    // list is redrawn.
                    mOnClickListener.onClick(position, item.getTitle());
                }
                // Called after the callback, so the listener runs while the old highlight is still
                // drawn.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnClickListener(ChargeAdapter3.onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int pos, String amount);
    }
}
