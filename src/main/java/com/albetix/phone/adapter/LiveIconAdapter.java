/*
 * Binds IconBean entries to item_live_icon rows, loading the icon through ImgLoader's avatar
 * loader with the name under it, and passes clicks on with the bean and position.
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
import com.albetix.phone.bean.IconBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间功能图标列表 (icon and name per IconBean), in item_live_icon rows.
 */
public class LiveIconAdapter extends RecyclerView.Adapter<LiveIconAdapter.Vh> {

    private LayoutInflater mInflater;
    /**
     * Row data; the item count is its size.
     */
    private List<IconBean> mList = new ArrayList<>();
    private OnItemClickListener<IconBean> mOnItemClickListener;

    public LiveIconAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<IconBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        IconBean bean = mList.get(position);
        ImgLoader.displayAvatar(bean.getIcon(), vh.mLogo);
        vh.mName.setText(bean.getName());
        // The listener is read at click time, so it may be set after binding.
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
            mLogo = itemView.findViewById(R.id.live_logo);
            mName = itemView.findViewById(R.id.live_name);
        }
    }
}
