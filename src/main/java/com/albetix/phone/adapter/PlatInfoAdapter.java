/*
 * Shows one row per PlatInfoBean with the platform name, its coin balance followed by the coin
 * name from AppConfig, and two buttons. setList copies the given rows into the adapter's own list
 * and redraws everything. Both buttons of a row share one click listener, which passes the pressed
 * view on, so the ActionListener tells the in button from the out button by that view.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.PlatInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏平台余额列表: each platform with its balance and buttons to transfer in (btnIn) or out
 * (btnOut); both taps go to the ActionListener with the pressed button.
 */
public class PlatInfoAdapter extends RecyclerView.Adapter<PlatInfoAdapter.Vh> {

    /**
     * item is the row's bean, view is the button that was pressed, and position is the row index
     * when the row was bound.
     */
    public interface ActionListener {
        void onItemClick(PlatInfoBean item, View view, int position);
    }

    private LayoutInflater mInflater;
    /**
     * Owned by the adapter and empty until setList, so the list shows no rows before the first
     * call.
     */
    private List<PlatInfoBean> mList = new ArrayList<>();
    private ActionListener mActionListener;

    public PlatInfoAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setList(List<PlatInfoBean> list) {
        mList.clear();
        // A null list just leaves the rows cleared.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_plat_info, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        PlatInfoBean bean = mList.get(position);
        vh.mPlat.setText(bean.getPlat());
        // No separator is added: a coin of 100 with a coin name of "coins" shows "100coins".
        vh.mCoin.setText(bean.getCoin() + AppConfig.getInstance().getCoinName());
        View.OnClickListener listener = v -> {
            if (mActionListener != null) {
                mActionListener.onItemClick(bean, v, position);
            }
        };
        vh.mBtnIn.setOnClickListener(listener);
        vh.mBtnOut.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        TextView mPlat;
        TextView mCoin;
        View mBtnIn;
        View mBtnOut;

        Vh(View itemView) {
            super(itemView);
            mPlat = itemView.findViewById(R.id.plat);
            mCoin = itemView.findViewById(R.id.coin);
            mBtnIn = itemView.findViewById(R.id.btnIn);
            mBtnOut = itemView.findViewById(R.id.btnOut);
        }
    }
}
