/*
 * Shows a single-choice list whose items may be LotteryInfoBean, LotteryStatusInfoBean or anything
 * else, each reduced to one line of text. mSelectPosition marks the one row whose name view is in
 * the selected state. setSelectPosition or a tap changes it and redraws every row, and a tap then
 * tells the listener.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryInfoBean;
import com.albetix.phone.bean.LotteryStatusInfoBean;

import java.util.List;

/**
 * 单选列表 for the bet-record filters: lottery types (LotteryInfoBean) or bet states
 * (LotteryStatusInfoBean). The selected row is highlighted; a tap goes to the listener with its
 * position.
 */
public class SingleCheckAdapter extends RecyclerView.Adapter<SingleCheckAdapter.Vh> {

    private LayoutInflater mInflater;
    /**
     * A raw list, so either bean type fits; it is kept by reference, not copied.
     */
    private List mList;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0, so the first row shows as selected until this is set; a value outside the list
     * selects no row.
     */
    private int mSelectPosition;

    public SingleCheckAdapter(Context context, List list, AdapterView.OnItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mOnItemClickListener = listener;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_single_check, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        Object item = mList.get(position);
        if (item instanceof LotteryInfoBean) {
            vh.mName.setText(((LotteryInfoBean) item).getLname());
        } else if (item instanceof LotteryStatusInfoBean) {
            vh.mName.setText(((LotteryStatusInfoBean) item).getSname());
        } else {
            // Any other item falls back to its toString text, or "null" for a null item.
            vh.mName.setText(String.valueOf(item));
        }
        vh.mName.setSelected(position == mSelectPosition);
        vh.itemView.setOnClickListener(v -> {
            mSelectPosition = position;
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                // There is no AdapterView, so parent is null and id repeats position; the listener
                // must rely on position only.
                mOnItemClickListener.onItemClick(null, v, position, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        TextView mName;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
        }
    }
}
