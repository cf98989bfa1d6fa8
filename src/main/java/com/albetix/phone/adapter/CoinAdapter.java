/*
 * Lists top-up options from its own copy of the CoinBean list. setList replaces that copy and
 * shows or hides the surrounding view, and row clicks go to the listener with the bean and
 * position.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.CoinBean;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额列表: one row per CoinBean, the coins with the coin name and the price beside them.
 */
public class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.Vh> {

    private LayoutInflater mInflater;
    /**
     * The adapter's own list; changes to the caller's list after setList do not show up here.
     */
    private List<CoinBean> mList = new ArrayList<>();
    /**
     * Gap below each row, in pixels.
     */
    private int mItemSpace;
    private String mCoinName;
    private View mContactView;
    private OnItemClickListener<CoinBean> mOnItemClickListener;

    public CoinAdapter(Context context, int itemSpace, String coinName) {
        mInflater = LayoutInflater.from(context);
        mItemSpace = itemSpace;
        mCoinName = coinName;
    }

    /**
     * The page around the list; it is hidden while there are no coin options to show.
     */
    public void setContactView(View contactView) {
        mContactView = contactView;
    }

    public void setOnItemClickListener(OnItemClickListener<CoinBean> listener) {
        mOnItemClickListener = listener;
    }

    public void setList(List<CoinBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        if (mContactView != null) {
            // An empty or null list hides the surrounding view.
            mContactView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_coin, parent, false);
        ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin = mItemSpace;
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        CoinBean bean = mList.get(position);
        // Coin count and coin name are joined with no space, for example "100" and the name.
        vh.mCoin.setText(bean.getCoin() + mCoinName);
        vh.mMoney.setText(bean.getMoney());
        // The listener is read at click time, so it can be set after rows are bound.
        vh.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        TextView mCoin;
        TextView mMoney;

        Vh(View itemView) {
            super(itemView);
            mCoin = itemView.findViewById(R.id.coin);
            mMoney = itemView.findViewById(R.id.money);
        }
    }
}
