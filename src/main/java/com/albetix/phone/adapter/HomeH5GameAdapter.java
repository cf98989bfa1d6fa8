/*
 * Lists H5 game banners from AdConfigBean. Each row shows an image via ImgLoader and a
 * description, and tapping the image opens GameWebActivity with the banner's platform and kind ID.
 * refreshList replaces the contents and clear empties them, and both are followed by a full
 * notifyDataSetChanged.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeH5GameAdapter extends RecyclerView.Adapter<HomeH5GameAdapter.Vh> {
    private List<AdConfigBean> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;

    private Context mContext;

    public HomeH5GameAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Context passed to GameWebActivity.enterGame on taps; the constructor's context is used only
     * to build the inflater.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_home_game, parent, false));
    }

    /**
     * RecyclerView calls this payload overload for every bind, so all binding happens here; the
     * first payload, if there is one, is passed on to setData.
     */
    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position, @NonNull List<Object> payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.setData(mList.get(position), position, payload);

    }

    /**
     * RecyclerView's bind path goes to the payload overload above, not this one.
     */
    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null or empty list is ignored and the previous items stay; clear is the way to empty the
     * adapter.
     */
    public void refreshList(List<AdConfigBean> list) {
        if (mList != null && list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mText;

        public Vh(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.gameImage);
            mText = itemView.findViewById(R.id.tv_ad);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(AdConfigBean adBean, int position, Object payload) {
            // The tap handler is on the image, not the whole row, and each bind replaces it with
            // one for this banner.
            ImgLoader.displayAvatar(adBean.getSrc(), mImage);
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //前往游戏详情页
                    GameWebActivity.enterGame(mContext, adBean.getPlat(), adBean.getKindID());
                }
            });
            mText.setText(adBean.getDesc());
        }
    }

}
