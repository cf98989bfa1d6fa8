/*
 * Lists bank accounts for transfer as selectable cards with number, owner, bank name and branch.
 * The selected index starts at 0, so the first account is marked until a tap moves it. A tap on
 * the row stores its position, passes the position and account to the listener and redraws the
 * list. Three text views also report child clicks through the base adapter's child-click listener,
 * apart from the row tap.
 */
package com.albetix.phone.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

public class ChargeAdapter4 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.BankInfo, BaseViewHolder> {
    private onClickListener mOnClickListener;
    /**
     * Index of the marked account; defaults to 0, so the first account is chosen before any tap.
     */
    private int mCurPos;

    public ChargeAdapter4(int layoutResId, List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.BankInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.BankInfo item) {

        int position = helper.getAdapterPosition();

        // Registers textView05 to textView07 with the base adapter, so taps on them reach its
        // item-child click listener rather than the row handler below.
        helper.addOnClickListener(R.id.textView05);
        helper.addOnClickListener(R.id.textView06);
        helper.addOnClickListener(R.id.textView07);
        // Each line is a localized label followed directly by the account value, with no separator
        // added here.
        helper.setText(R.id.textView01, WordUtil.getString(R.string.Transfer_bankNumberTitle) + item.getBankNum());
        helper.setText(R.id.textView02, WordUtil.getString(R.string.Transfer_bankUserNameTitle) + item.getBankOwn());
        helper.setText(R.id.textView03, WordUtil.getString(R.string.Transfer_bankNameTitle) + item.getBankName());
        helper.setText(R.id.textView04, WordUtil.getString(R.string.Transfer_bankPlaceTitle) + item.getBankGate());

        // Only the selected card shows image01 and the shape_01 background; every other card hides
        // the image, so recycled cards lose an old mark.
        if (mCurPos == position) {
            helper.setBackgroundRes(R.id.main_layout, R.drawable.shape_01);
            helper.setVisible(R.id.image01, true);
        } else {
            helper.setBackgroundRes(R.id.main_layout, R.drawable.bg_ball15);
            helper.setVisible(R.id.image01, false);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurPos = position;
                if (mOnClickListener != null) {
                    // The listener receives the bound account itself, so it need not look it up by
                    // position.
                    mOnClickListener.onClick(position, item);
                }
                notifyDataSetChanged();
            }
        });

    }

    public void setOnClickListener(ChargeAdapter4.onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int pos, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.BankInfo bankInfo);
    }
}
