/*
 * Fills the home screen's live-room grid from the list kept by RefreshAdapter. Each cell shows the
 * cover, host name, a title that falls back to the host name, the viewer count, a badge for
 * special room types and an optional lottery name. setData stores the bound position as the item
 * view's tag. The single shared click listener reads that tag, passes the click through canClick,
 * and forwards the bean and position to mOnItemClickListener.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.WordUtil;

public class MainHomeHotAdapter extends RefreshAdapter<LiveBean> {

    public MainHomeHotAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell shares one layout, so viewType is ignored.
        return new Vh(mInflater.inflate(R.layout.item_main_home_live, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i), i);
    }


    class Vh extends RecyclerView.ViewHolder {

        ImageView mCover;
        TextView mName;
        TextView mTitle;
        TextView mType;
        TextView mOnline;
        TextView mLottery;

        public Vh(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover);
            mName = itemView.findViewById(R.id.name);
            mTitle = itemView.findViewById(R.id.title);
            mType = itemView.findViewById(R.id.type);
            mOnline = itemView.findViewById(R.id.online);
            //彩种的名称
            mLottery = itemView.findViewById(R.id.lotteryName);

            // One listener is shared by all cells; it tells them apart by the position tag that
            // setData sets.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveBean bean, int position) {
            if (bean == null) {
                return;
            }
            // The tag is the position at bind time, which the click handler uses to fetch the bean
            // again from mList.
            itemView.setTag(position);
            ImgLoader.display(bean.getThumb(), mCover);
            mName.setText(bean.getUserNiceName());
            if (TextUtils.isEmpty(bean.getTitle())) {
                mTitle.setText(bean.getUserNiceName());
            } else {
                mTitle.setText(bean.getTitle());
            }
            mOnline.setText(bean.getNums());
            // Type 0 hides the badge. Types 1, 2 and 3 show password, paid or timed text on red,
            // orange or blue.
            if (bean.getType() == 0) {//普通房间
                // Checking visibility first avoids setting a value the view already has.
                if (mType.getVisibility() == View.VISIBLE) {
                    mType.setVisibility(View.GONE);
                }
            } else {//特殊房间
                // A non-zero type other than 1, 2 or 3 shows the badge with whatever text and
                // colour the reused holder last had.
                if (mType.getVisibility() != View.VISIBLE) {
                    mType.setVisibility(View.VISIBLE);
                }
                if (bean.getType() == 3) {//计时房间
                    mType.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
                    mType.setBackgroundColor(Color.parseColor("#2979FF"));
                } else if (bean.getType() == 2) {//收费房间
                    mType.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
                    mType.setBackgroundColor(Color.parseColor("#FF9100"));
                } else if (bean.getType() == 1) {//密码房间
                    mType.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
                    mType.setBackgroundColor(Color.parseColor("#FF1744"));
                }
            }
            // A null or empty lottery name hides the label, so reused cells don't keep a previous
            // room's name.
            if (bean.getLottery_name() == null || bean.getLottery_name().equals("")) {
                mLottery.setVisibility(View.GONE);
            } else {
                mLottery.setVisibility(View.VISIBLE);
                mLottery.setText(bean.getLottery_name());
            }

        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // canClick comes from RefreshAdapter; when it returns false, the click is dropped
            // before any lookup.
            if (!canClick()) {
                return;
            }
            Object tag = v.getTag();
            if (tag != null) {
                // The tag was stored as an int position in setData, so it unboxes directly.
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    try {
                        // If the list shrank after this cell was bound, the stale position throws
                        // IndexOutOfBoundsException; it is caught and the click is ignored.
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        }
    };
}
