/*
 * Shows each LotteryBean of a caller-supplied list as a row from item_lottery, with the logo
 * loaded through ImgLoader and the name as text, and passes a row tap to the click listener if one
 * is set. The list is kept by reference, so a caller that changes it must call the adapter's
 * notify methods itself.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 彩种列表: logo and name of each lottery game.
 */
public class LotteryAdapter extends RecyclerView.Adapter<LotteryAdapter.Vh> {

    private LayoutInflater mInflater;
    /**
     * The same list object the caller passed; getItemCount and binding read it directly.
     */
    private List<LotteryBean> mList;
    private OnItemClickListener<LotteryBean> mOnItemClickListener;

    public LotteryAdapter(Context context, List<LotteryBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<LotteryBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lottery, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        LotteryBean bean = mList.get(position);
        ImgLoader.display(bean.getLogo(), vh.mLogo);
        vh.mName.setText(bean.getName());
        // The tap reports the bean and position of this bind; the listener is looked up at tap
        // time, so one set after binding still receives taps.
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
        ImageView mLogo;
        TextView mName;

        Vh(View itemView) {
            super(itemView);
            mLogo = itemView.findViewById(R.id.logo);
            mName = itemView.findViewById(R.id.name);
        }
    }
}
