/*
 * Base for list adapters that keep their own copy of the rows: setList clears mList, copies the
 * new rows in (none for null) and redraws, and getItemCount follows mList. Subclasses use
 * mInflater for rows, mOnItemClickListener for taps, and canClick to drop taps that come too soon
 * after the last accepted one.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter holding the rows, an inflater and the row click listener.
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 两次点击的最短间隔（毫秒）
     */
    private static final long CLICK_INTERVAL = 500;

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected OnItemClickListener<T> mOnItemClickListener;
    /**
     * Time of the last accepted tap; it starts at 0, so the first tap passes.
     */
    private long mLastClickTime;

    public RefreshAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 防止重复点击：距上次放行不足 CLICK_INTERVAL 时返回 false
     */
    protected boolean canClick() {
        long curClickTime = System.currentTimeMillis();
        // If a tap was accepted at 1000 ms, a tap at 1300 is dropped without moving the mark, and
        // one at 1500 passes.
        if (curClickTime - mLastClickTime < CLICK_INTERVAL) {
            return false;
        }
        mLastClickTime = curClickTime;
        return true;
    }
}
