/*
 * Shows betting chips, each with its amount over a background image. The selected chip is drawn at
 * 40dp and the others at 32dp. One position can also be marked as the edit position, which adds a
 * "?" line above its amount.
 */
package com.albetix.phone.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.utils.DpUtil;

import java.util.List;

public class GameChipAdapter extends BaseQuickAdapter<ChipBean, BaseViewHolder> {

    private int currentPos;
    /**
     * This field keeps its default of 0 until setEditAmoutPos is called, so the first chip shows
     * the "?" mark.
     */
    private int editAmoutPos;

    public GameChipAdapter(int currentPos, @Nullable List<ChipBean> data) {
        super(R.layout.item_gamechip, data);
        this.currentPos = currentPos;
    }


    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        // Rebinds every row so that both the previously selected chip and the newly selected chip
        // change size.
        notifyDataSetChanged();
    }

    public void setEditAmoutPos(int editAmoutPos) {
        // Unlike setCurrentPos, this does not refresh the list, so the mark moves only when rows
        // are next bound.
        this.editAmoutPos = editAmoutPos;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChipBean chipBean) {
        if (baseViewHolder.getLayoutPosition() == editAmoutPos) {
            // For example, amount 100 at the edit position shows "?" on one line and "100" on the
            // line below.
            baseViewHolder.setText(R.id.tv_amount, "?\n" + chipBean.getAmount());
        } else {
            baseViewHolder.setText(R.id.tv_amount, chipBean.getAmount() + "");
        }
        baseViewHolder.setImageResource(R.id.vChipBg, chipBean.getResId());

        ImageView vChipBg = baseViewHolder.getView(R.id.vChipBg);
        ViewGroup.LayoutParams layoutParams = vChipBg.getLayoutParams();
        // Sizes are converted from dp, so a chip is 40dp when selected and 32dp otherwise at any
        // screen density.
        if (currentPos == baseViewHolder.getLayoutPosition()) {
            layoutParams.width = DpUtil.dp2px(40);
            layoutParams.height = DpUtil.dp2px(40);
        } else {
            layoutParams.width = DpUtil.dp2px(32);
            layoutParams.height = DpUtil.dp2px(32);
        }
        vChipBg.setLayoutParams(layoutParams);
    }

    public int getCurrentPos() {
        return currentPos;
    }
}
