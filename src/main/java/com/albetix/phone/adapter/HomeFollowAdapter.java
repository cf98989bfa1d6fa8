/*
 * Maps each HomeFollowDataBean to one of three row kinds by its Type: a section title, a no-data
 * row, or a live room. Followed and hot rooms share the live layout, and clicks report the room's
 * LiveBean with its position.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.HomeFollowDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;

/**
 * 首页关注列表: section titles, the followed rooms (or a no-data row) and the hot rooms, one row
 * per HomeFollowDataBean. The list is kept as passed; the owner calls notifyDataSetChanged.
 */
public class HomeFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_NODATA = 2;
    private static final int VIEW_TYPE_LIVE = 3;

    /**
     * The caller's list, held without a copy, so any change the caller makes must be followed by a
     * notify call.
     */
    private ArrayList<HomeFollowDataBean> mDataList;
    private LayoutInflater mInflater;
    private OnItemClickListener<LiveBean> mOnItemClickListener;

    public HomeFollowAdapter(ArrayList<HomeFollowDataBean> dataList, Context context) {
        mDataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<LiveBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // TypeTitle maps to the title row and TypeFollow or TypeLive to the live row; any other
        // type, null included, maps to the no-data row.
        HomeFollowDataBean.Type type = mDataList.get(position).getType();
        if (type == HomeFollowDataBean.Type.TypeTitle) {
            return VIEW_TYPE_TITLE;
        } else if (type == HomeFollowDataBean.Type.TypeFollow || type == HomeFollowDataBean.Type.TypeLive) {
            return VIEW_TYPE_LIVE;
        }
        return VIEW_TYPE_NODATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE) {
            return new ViewHolderTitle(mInflater.inflate(R.layout.item_home_title, parent, false));
        } else if (viewType == VIEW_TYPE_LIVE) {
            return new ViewHolderLive(mInflater.inflate(R.layout.item_main_home_live, parent, false));
        }
        return new ViewHolderNoData(mInflater.inflate(R.layout.item_no_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeFollowDataBean dataBean = mDataList.get(position);
        // Branches on the holder class, which always matches the view type chosen for this
        // position.
        if (holder instanceof ViewHolderTitle) {
            ((ViewHolderTitle) holder).title.setText(dataBean.getTitle());
            ((ViewHolderTitle) holder).more.setVisibility(View.GONE);
        } else if (holder instanceof ViewHolderNoData) {
            ((ViewHolderNoData) holder).tips.setText(WordUtil.getString(R.string.no_data));
        } else {
            // Follow rows carry their room in follow, hot rows in live.
            LiveBean liveBean = dataBean.getType() == HomeFollowDataBean.Type.TypeFollow ? dataBean.getFollow() : dataBean.getLive();
            // A row whose room is null is skipped and not bound.
            if (liveBean == null) {
                return;
            }
            ViewHolderLive vh = (ViewHolderLive) holder;
            ImgLoader.display(liveBean.getThumb(), vh.cover);
            vh.name.setText(liveBean.getUserNiceName());
            // The nickname is used as the title when the room has none.
            vh.title.setText(TextUtils.isEmpty(liveBean.getTitle()) ? liveBean.getUserNiceName() : liveBean.getTitle());
            vh.online.setText(liveBean.getNums());
            // The lottery label is shown only when the room has a lottery name; it is set both
            // ways because rows are reused.
            if (TextUtils.isEmpty(liveBean.getLottery_name())) {
                vh.lotteryName.setVisibility(View.GONE);
            } else {
                vh.lotteryName.setVisibility(View.VISIBLE);
                vh.lotteryName.setText(liveBean.getLottery_name());
            }
            // 有红包的房间才显示红包标记（行会复用，两种情况都要设）
            vh.redpack.setVisibility(liveBean.isHave_red_envelope() ? View.VISIBLE : View.GONE);
            // Reports the room and the adapter position at bind time.
            vh.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(liveBean, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Title row; its "more" link is always hidden on bind.
     */
    static class ViewHolderTitle extends RecyclerView.ViewHolder {
        TextView title;
        TextView more;

        ViewHolderTitle(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text);
            more = itemView.findViewById(R.id.more);
        }
    }

    /**
     * No-data row; its text is always the no-data string.
     */
    static class ViewHolderNoData extends RecyclerView.ViewHolder {
        TextView tips;

        ViewHolderNoData(View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Live room card with cover, nickname, title, audience count, lottery label and red-packet
     * marker.
     */
    static class ViewHolderLive extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView title;
        TextView online;
        TextView lotteryName;
        ImageView redpack;

        ViewHolderLive(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            name = itemView.findViewById(R.id.name);
            title = itemView.findViewById(R.id.title);
            online = itemView.findViewById(R.id.online);
            lotteryName = itemView.findViewById(R.id.lotteryName);
            redpack = itemView.findViewById(R.id.redpack);
        }
    }
}
