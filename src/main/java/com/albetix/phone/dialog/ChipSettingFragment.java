/*
 * Builds the chip list when the activity is created, preselects the chip matching the stored
 * current amount and shows them in a 4-column grid. Tapping an item only records it in
 * mSelectedBean. Confirm passes that bean to the listener and dismisses; cancel dismisses without
 * a callback. The window slides up from the bottom at full width.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ChipAdapter;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 筹码设置: the fixed chips 2, 10, 100, 200, 500, 1000 and a last chip with the user's own amount
 * (stored as "amount", default 5000). The chip in use ("current_amount") is marked; confirm hands
 * the picked chip to the ChipListener.
 */
public class ChipSettingFragment extends AbsDialogFragment {

    public interface ChipListener {
        void onSelected(ChipBean bean);
    }

    private static final int[] CHIP_AMOUNTS = {2, 10, 100, 200, 500, 1000};

    private ChipListener mChipListener;
    /**
     * Starts as the preselected chip, so confirming without a tap returns the chip already in use;
     * the adapter's callback replaces it on each tap.
     */
    private ChipBean mSelectedBean;

    public void setChipListener(ChipListener chipListener) {
        mChipListener = chipListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chip_setting;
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
        // The default of 2 matches the first fixed chip when nothing has been stored yet.
        int currentAmount = SpUtil.getInstance().getIntValue("current_amount", 2);
        List<ChipBean> list = new ArrayList<>();
        for (int amount : CHIP_AMOUNTS) {
            ChipBean bean = new ChipBean();
            bean.setAmount(amount);
            list.add(bean);
        }
        ChipBean custom = new ChipBean();
        // Read from storage each time the dialog opens; this dialog never writes the value back.
        custom.setAmount(SpUtil.getInstance().getIntValue("amount", 5000));
        list.add(custom);
        // The chip in use starts selected; an amount not in the list is the custom chip's.
        int currentPos = list.size() - 1;
        // Example: a stored current amount of 500 selects index 4, while 3000 matches nothing and
        // falls back to index 6, the custom chip. If the custom amount equals a fixed one, the
        // fixed chip wins, because the loop stops at the first match.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAmount() == currentAmount) {
                currentPos = i;
                break;
            }
        }
        mSelectedBean = list.get(currentPos);
        mSelectedBean.setSelected(true);

        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        ChipAdapter adapter = new ChipAdapter(mContext);
        // The adapter gets the same position whose bean was marked selected above, before the list
        // is handed over.
        adapter.setCurrentPos(currentPos);
        adapter.setActionListener((bean, pos) -> mSelectedBean = bean);
        recyclerView.setAdapter(adapter);
        adapter.setList(list);

        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Without a listener, confirm only closes the dialog.
            if (mChipListener != null && mSelectedBean != null) {
                mChipListener.onSelected(mSelectedBean);
            }
            dismiss();
        });
    }
}
