/*
 * Lists WangzheVIPBean rows using a single row layout and stripes them white and light gray by
 * position. Each row shows a level title, the charge threshold followed by "+", and the level-up
 * and weekly rewards, each suffixed with the coin name from AppConfig. The list passed to the
 * constructor is kept as the same object rather than copied, so after changing it the caller must
 * notify the adapter itself.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.WangzheVIPBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;

public class WangzheVIPAdapter extends RecyclerView.Adapter {
    private ArrayList<WangzheVIPBean> mDataList;
    private Context mContext;
    private LayoutInflater inflater;
    private BillAdapter.OnItemClickListener mOnItemClickListener;

    public WangzheVIPAdapter(ArrayList<WangzheVIPBean> mDataList, Context mContext) {
        this.mDataList = mDataList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(BillAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses ViewHolderContent, whatever the viewType; onBindViewHolder relies on this
        // for its casts.
        return new ViewHolderContent(inflater.inflate(R.layout.item_wangzhevip_content, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WangzheVIPBean vipBean = mDataList.get(position);
        // A null entry is skipped, and nothing in the row is set for it.
        if (vipBean == null) {
            return;
        }
        // Even positions are white and odd positions are #F5F5F5; for example, the third row
        // (position 2) is white.
        if (position % 2 == 0) {
            ((ViewHolderContent) holder).bgview.setBackgroundColor(Color.WHITE);
        } else {
            ((ViewHolderContent) holder).bgview.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        ((ViewHolderContent) holder).title1.setText(WordUtil.getString(R.string.kingLevelTitle,vipBean.getLevel()));
        ((ViewHolderContent) holder).title2.setText(vipBean.getC_charge() + "+");
        ((ViewHolderContent) holder).title3.setText(vipBean.getLevelup_reward() + AppConfig.getInstance().getCoinName());
        ((ViewHolderContent) holder).title4.setText(vipBean.getWeek_reward() + AppConfig.getInstance().getCoinName());


    }

    @Override
    public int getItemCount() {
        // The count comes straight from the constructor's list, so that list must not be null.
        return mDataList.size();
    }


    public interface OnItemClickListener {
        void onItemClick(LiveBean bean, int position);
    }

    /**
     * A static holder that only looks up its views once; the adapter writes into its fields
     * directly.
     */
    public static class ViewHolderContent extends RecyclerView.ViewHolder {
        /**
         * The row's background container, which receives the alternating stripe color.
         */
        private LinearLayout bgview;

        private TextView title1;
        private TextView title2;
        private TextView title3;
        private TextView title4;

        public ViewHolderContent(View itemView) {
            super(itemView);
            bgview=(LinearLayout)itemView.findViewById(R.id.bgview);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            title3 = (TextView) itemView.findViewById(R.id.title3);
            title4 = (TextView) itemView.findViewById(R.id.title4);
        }
    }



}
