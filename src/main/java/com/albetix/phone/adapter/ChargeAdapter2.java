/*
 * Lists payment models, each drawn from the first sub-content entry whose type is "channelClass"
 * or "insteadClass". That entry supplies the row's title, optional subtitle and a view type. The
 * selected index starts at 0; tapping a row selects it, redraws the list and hands the listener
 * both the position and that entry's view type.
 */
package com.albetix.phone.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;

import java.util.Locale;

public class ChargeAdapter2 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean, BaseViewHolder> {
    private onClickListener mOnClickListener;

    /**
     * Index of the highlighted row; defaults to 0, so the first model is selected before any tap.
     */
    private int mCurPos;

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean item) {
        int position = helper.getAdapterPosition();
        ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean channel = null;
        // Entries are scanned in list order and the loop stops at the first match, so a later
        // matching entry is ignored.
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean sub : item.getSubContent()) {
            if (sub.getType().equals("channelClass") | sub.getType().equals("insteadClass")) {
                channel = sub;
                break;
            }
        }

        // Held final so the click handler reports the view type of the entry bound to this row.
        final int viewType = channel.getViewType();
        // A non-empty subtitle shows its text and image02; otherwise both are cleared and hidden
        // so a recycled row does not keep the previous model's subtitle.
        if (!"".equals(channel.getContent().getSubTitle())) {
            helper.setText(R.id.textView01, String.format(Locale.ENGLISH, "%s", channel.getContent().getSubTitle()));
            helper.setVisible(R.id.image02, true);
        } else {
            helper.setText(R.id.textView01, "");
            helper.setVisible(R.id.image02, false);
        }
        helper.setText(R.id.textView02, channel.getContent().getTitle());
        // The selected row gets one image and title colour, all others another, which is why every
        // row is redrawn on a tap.
        if (mCurPos == position) {
            helper.setImageResource(R.id.image01, R.mipmap.zhongzhi08);
            helper.setTextColor(R.id.textView02, Color.parseColor("#fffe4564"));
        } else {
            helper.setImageResource(R.id.image01, R.drawable.bg_ball);
            helper.setTextColor(R.id.textView02, Color.parseColor("#FF606060"));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurPos = position;
                // Redrawing before calling the listener means the highlight has already moved when
                // the callback runs.
                notifyDataSetChanged();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(position, viewType);
                }
            }
        });
    }

    public ChargeAdapter2(int layoutResId) {
        super(layoutResId);
    }

    public void setOnClickListener(ChargeAdapter2.onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int pos, int viewType);
    }
}
