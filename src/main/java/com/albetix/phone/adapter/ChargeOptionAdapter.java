/*
 * Shows a grid of charge items, each with a name, a count and an optional icon, and reports a
 * tapped item to an ActionListener. setList replaces the adapter's own list and rebinds. Each
 * bound row stores its position as the view tag, and one click listener shared by all rows looks
 * that position up in the list. The three-argument constructor sizes each cell from the available
 * width and column count, while the one-argument constructor leaves cells at their layout size.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeItem;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

public class ChargeOptionAdapter extends RecyclerView.Adapter<ChargeOptionAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ChargeItem> mList;
    private View.OnClickListener mOnClickListener;
    private ActionListener mActionListener;
    private int width = 0;

    /**
     * Leaves width at 0, which turns off cell resizing in Vh, and leaves mContext unset.
     */
    public ChargeOptionAdapter(Context context)  {
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // The tag is the position written in setData, so it matches the list as of the
                // last bind; a click with no listener set is ignored.
                if (tag != null) {
                    if (mActionListener != null) {
                        int position = (int) tag;
                        ChargeItem chargeOption = mList.get(position);
                        mActionListener.onItemClick(chargeOption);
                    }
                }

            }
        };
    }

    public void setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
    }


    public ChargeOptionAdapter(Context context, int width,int columns) {
        mContext =context;
        // Cell width is the column share minus dp2px(20). For example, width 1080 and 3 columns
        // give 360 minus 20dp in pixels (60 at density 3), which is 300. A columns value of 0
        // throws ArithmeticException.
        this.width = width/columns-DpUtil.dp2px(20);
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    if (mActionListener != null) {
                        int position = (int) tag;
                        ChargeItem chargeOption = mList.get(position);
                        mActionListener.onItemClick(chargeOption);
                    }
                }

            }
        };
    }

    /**
     * Copies the given elements into the owned list, so later changes to the caller's list are not
     * seen until setList is called again.
     */
    public void setList(List<ChargeItem> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_bag_view, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.setData(mList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;
        ImageView iv_bag;
        TextView title;
        TextView mutile;

        public Vh(View itemView) {
            super(itemView);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            iv_bag = (ImageView) itemView.findViewById(R.id.iv_bag);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            mutile = (TextView) itemView.findViewById(R.id.tv_mutile);
            // The cast requires rl_main to sit inside a LinearLayout. Height keeps a 75:116 ratio
            // in integer math, so width 300 gives 300*116/75 = 464.
            if (width != 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlMain.getLayoutParams();
                lp.width = width;
                lp.height = width*116/75;
                rlMain.setLayoutParams(lp);
            }

        }

        void setData(ChargeItem chargeOption, int position) {
            // Tag and listener are reset on every bind because recycled holders move between
            // positions.
            itemView.setTag(position);
            itemView.setOnClickListener(mOnClickListener);
            title.setText(chargeOption.getItem_name());
            mutile.setText(chargeOption.getItem_num());
            // The icon is loaded only when a URL is present; otherwise a recycled cell's icon is
            // cleared.
            if (!TextUtils.isEmpty(chargeOption.getItem_icon())){
                ImgLoader.display(chargeOption.getItem_icon(),iv_bag);
            } else {
                iv_bag.setImageDrawable(null);
            }
        }

    }

    public interface ActionListener {
        void onItemClick(ChargeItem chargeItem);
    }
}
