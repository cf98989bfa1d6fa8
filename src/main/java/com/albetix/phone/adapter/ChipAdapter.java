/*
 * Shows a row of chips with amounts, leaves exactly one chip selected after a tap, and lets the
 * last chip's amount be edited through an input dialog. A tap selects that chip by rewriting every
 * bean's selected flag and rebinding, then reports the chip and its position to the
 * ActionListener. Tapping the last chip while it is already selected first opens the dialog. A
 * valid amount is saved under the key "amount" in SpUtil, written into the last bean and reported
 * to the listener a second time. currentPos, set by the host, only decides which chip shows the
 * current tip.
 */
package com.albetix.phone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ChipBean> mList;
    private ActionListener mActionListener;
    /**
     * Index of the chip labelled as current; it defaults to 0 and does not change when chips are
     * tapped.
     */
    private int currentPos;
    private int currentTipColor;
    private int editTipColor;

    public ChipAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        // Both tip colors are resolved once here, so binding does not look them up for each row.
        currentTipColor = mContext.getResources().getColor(R.color.white);
        editTipColor = mContext.getResources().getColor(R.color.des);
    }

    public void setList(List<ChipBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_chip_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        RelativeLayout rlChip;
        TextView tv_amount;
        TextView tv_tips;

        public Vh(View itemView) {
            super(itemView);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
            rlChip = (RelativeLayout) itemView.findViewById(R.id.rl_chip);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_tips = (TextView) itemView.findViewById(R.id.tv_tips);
        }

        /**
         * Selected chips get the highlighted background, and others have it removed so recycled
         * views do not keep it.
         */
        void setData(ChipBean bean, int pos) {
            if (bean.isSelected()) {
                rlMain.setBackgroundResource(R.drawable.bg_item_chip);
            } else {
                rlMain.setBackground(null);
            }

            if (pos == currentPos) {
                tv_tips.setTextColor(currentTipColor);
                tv_tips.setText(WordUtil.getString(R.string.chip_current));
                tv_tips.setVisibility(View.VISIBLE);
            } else {
                tv_tips.setVisibility(View.INVISIBLE);
            }

            // The last chip's tip always shows the edit hint, overriding the current tip when the
            // last chip is also currentPos.
            if (pos == mList.size() - 1) {
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setTextColor(editTipColor);
                tv_tips.setText(WordUtil.getString(R.string.chip_motify_tips));
            }

            tv_amount.setText(bean.getAmount() + "");
            rlChip.setBackgroundResource(bean.getResId());
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isSelected is checked before refresh runs, so the first tap on the last chip
                    // only selects it and a second tap opens the dialog.
                    if (pos == (mList.size() - 1)) {
                        if (bean.isSelected())
                            showAmountDialog();
                    }
                    refresh(pos);
                    if (mActionListener != null) {
                        mActionListener.onItemClick(bean, pos);
                    }
                }
            });

        }

    }


    public void setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    public void showAmountDialog() {
     // Empty input just closes the dialog. Integer.parseInt throws NumberFormatException on input
     // that is not numeric or is too long for an int.
     DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.chip_input_title), WordUtil.getString(R.string.chip_input_range), 1, 5, new DialogUitl.SimpleCallback() {
         @Override
         public void onConfirmClick(Dialog dialog, String content) {
             if (!TextUtils.isEmpty(content)) {
                 int amount = Integer.parseInt(content);
                 // The accepted range is 2 to 50000 inclusive. Values such as 1 and 50001 get a
                 // toast, and the dialog closes without changing the chip.
                 if (amount > 50000 || amount <= 1) {
                     ToastUtils.show(WordUtil.getString(R.string.chip_tips));
                     if (dialog != null) {
                         dialog.dismiss();
                     }
                     return;
                 }
                 modifyLastChip(amount);
             }
             if (dialog != null) {
                 dialog.dismiss();
             }
         }
     });
    }

    /**
     * The parameter shadows the field of the same name, so only the beans' selected flags change
     * here and currentPos stays as it was.
     */
    private void refresh(int currentPos) {
        for (int i = 0; i < mList.size(); i++) {
            if (i == currentPos) {
                mList.get(i).setSelected(true);
            } else {
                mList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Assumes a non-empty list, which holds because the dialog is only opened from the last chip.
     */
    private void modifyLastChip(int amount) {
        SpUtil.getInstance().setIntValue("amount", amount);
        mList.get(mList.size() - 1).setAmount(amount);
        notifyDataSetChanged();
        if (mActionListener != null) {
            mActionListener.onItemClick(mList.get(mList.size() - 1), mList.size() - 1);
        }
    }


    public interface ActionListener {
        void onItemClick(ChipBean selectedBean, int pos);
    }

}
