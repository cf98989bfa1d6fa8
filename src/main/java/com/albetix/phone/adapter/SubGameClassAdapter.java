/*
 * Shows one row per GameClassBean with its icon loaded through ImgLoader and its name. The caller
 * chooses the layout id, so the same code serves different row designs. Row taps go to the
 * optional click listener with the bean and its bound position. The list is held by reference, not
 * copied.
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
import com.albetix.phone.bean.GameClassBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 游戏分类下的游戏: icon and name per GameClassBean, in the item layout the caller names.
 */
public class SubGameClassAdapter extends RecyclerView.Adapter<SubGameClassAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<GameClassBean> mList;
    /**
     * Any layout passed here must contain views with the ids gameImage and name, since Vh looks
     * them up and binding writes to them.
     */
    private int mLayoutId;
    private OnItemClickListener<GameClassBean> mOnItemClickListener;

    public SubGameClassAdapter(Context context, List<GameClassBean> list, int layoutId) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mLayoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener<GameClassBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout; viewType is not consulted.
        return new Vh(mInflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        GameClassBean bean = mList.get(position);
        ImgLoader.display(bean.getIcon(), vh.mIcon);
        vh.mName.setText(bean.getName());
        vh.itemView.setOnClickListener(v -> {
            // Checked at tap time, so setting the listener after binding still works.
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
        ImageView mIcon;
        TextView mName;

        Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.gameImage);
            mName = itemView.findViewById(R.id.name);
        }
    }
}
