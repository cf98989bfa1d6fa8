/*
 * Shows lottery bet options as a grid of square name cells, each with a rate and an optional info
 * icon. A tap on a name flips that view's selected state, copies it into the bean's isSelected
 * flag and passes the bean to the ActionListener. A tap on the icon shows the option's description
 * as a toast. The two-argument constructor works out the cell side from the screen width and
 * column count before any holder exists, and each holder reads that side once, when it is created.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.ScreenDimenUtil;

import java.util.ArrayList;
import java.util.List;

public class LotteryOptionAdapter extends RecyclerView.Adapter<LotteryOptionAdapter.Vh> {

    private Context mContext;
    private List<LotteryOptionBean> mList;
    private LayoutInflater mInflater;
    private ActionListener mActionListener;
    /**
     * Column count and cell side in pixels. Both stay 0 with the one-argument constructor, and a
     * side of 0 leaves the name view at its layout size.
     */
    private int columns=0;
    private int width=0;

    /**
     * mContext is left null here. It is read only in the holder's columns == 7 branch, which
     * cannot run while columns is 0.
     */
    public LotteryOptionAdapter(Context context) {
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // Same as the default listener, but leaves the bean's selection flag untouched
        mOnClickListener = v -> {
            Object tag = v.getTag();
            if (v.getId() == R.id.iv_desc) {
                if (null != tag) {
                    int pos = (int) tag;
                    LotteryOptionBean bean = mList.get(pos);
                    String des =bean.getDesc();
                    ToastUtils.show(des);
                }
            }else{
                if (v.isSelected()) {
                    v.setSelected(false);
                }else{
                    v.setSelected(true);
                }
                if (null != tag && null != mActionListener) {
                    int pos = (int) tag;
                    LotteryOptionBean bean = mList.get(pos);
                    mActionListener.onItemClick(bean);
                }
            }
        };
    }

    /**
     * The side is the screen width divided among the columns, minus a margin in dp. For example,
     * at 1080 px wide with 5 columns it is 216 px minus 20 dp in pixels. Four or fewer columns
     * always divide by 4, and 7 columns subtract only 8 dp.
     */
    public LotteryOptionAdapter(Context context,int columns) {
        mContext = context;
        this.columns = columns;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        if((columns!=7) || (columns!=6)){
            int width =0;
            if(columns <=4) {

                width = ScreenDimenUtil.getInstance().getScreenWdith() / 4 - DpUtil.dp2px(20);
            }else if(columns == 14) {
                width =  (ScreenDimenUtil.getInstance().getScreenWdith()/columns)+ DpUtil.dp2px(20);
            }else if(columns == 7) {
               width=  ScreenDimenUtil.getInstance().getScreenWdith() / columns- DpUtil.dp2px(8);
            }else{
                width =  ScreenDimenUtil.getInstance().getScreenWdith()/columns- DpUtil.dp2px(20);
            }
            this.width = width;
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Copies the beans into the adapter's own list, so later changes to the caller's list are not
     * seen until setList is called again. A null list makes addAll throw.
     */
    public void setList(List<LotteryOptionBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lottery_option, parent, false));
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
        TextView mName;
        TextView mRate;
        ImageView icon_desc;
        RelativeLayout mLayout;
        public Vh(View itemView) {
            super(itemView);
            icon_desc = itemView.findViewById(R.id.iv_desc);
            mName = itemView.findViewById(R.id.name);
            mRate = itemView.findViewById(R.id.rate);
            // The name and the icon share one listener, which tells them apart by view id.
            mName.setOnClickListener(mOnClickListener);
            icon_desc.setOnClickListener(mOnClickListener);
            // Turns the name cell into a square of the precomputed side.
            if(width !=0){
                RelativeLayout.LayoutParams  mLayoutParams = (RelativeLayout.LayoutParams) mName.getLayoutParams();
                mLayoutParams.height = width;
                mLayoutParams.width = width;
                mName.setLayoutParams(mLayoutParams);
            }
            // With seven columns the info icon gets top and right margins taken from the dp_2
            // dimension.
            if(columns == 7){
                RelativeLayout.LayoutParams  mLayoutParams2 = (RelativeLayout.LayoutParams) icon_desc.getLayoutParams();
                int top =mContext.getResources().getDimensionPixelOffset(R.dimen.dp_2);
                int right =mContext.getResources().getDimensionPixelOffset(R.dimen.dp_2);
                mLayoutParams2.topMargin = top;
                mLayoutParams2.rightMargin = right;
                icon_desc.setLayoutParams(mLayoutParams2);
            }

        }
        void setData(LotteryOptionBean bean,int position) {
            // The icon is hidden when the description is null or empty, so only options that have
            // text can reach the toast.
            if(!TextUtils.isEmpty(bean.getDesc())){
                icon_desc.setVisibility(View.VISIBLE);
            }else{
                icon_desc.setVisibility(View.GONE);
            }
            // Tags and the selected state are reset on every bind, so a recycled holder resolves to
            // its current row and not the one it was created for.
            icon_desc.setTag(position);
            mName.setTag(position);
            mName.setSelected(bean.isSelected);
            mName.setText(bean.getSt());
            mRate.setText(bean.getValue());
        }
    }

    /**
     * Default listener. The view's selected state is flipped first and then copied into
     * bean.isSelected, so the listener receives the bean in its new state. The pager's set logic
     * decides additions and removals from this flag.
     */
    private View.OnClickListener mOnClickListener = v -> {
        Object tag = v.getTag();
        if (v.getId() == R.id.iv_desc) {
            if (null != tag) {
                int pos = (int) tag;
                LotteryOptionBean bean = mList.get(pos);
                String des =bean.getDesc();
                ToastUtils.show(des);
            }
        }else{
            if (v.isSelected()) {
                v.setSelected(false);
            }else{
                v.setSelected(true);
            }
            // With no tag or no listener the view still toggles, but the bean is not updated.
            if (null != tag && null != mActionListener) {
                int pos = (int) tag;
                LotteryOptionBean bean = mList.get(pos);
                bean.isSelected = v.isSelected();
                mActionListener.onItemClick(bean);
            }
        }
    };

    public interface ActionListener {
        void onItemClick(LotteryOptionBean bean);
    }
}
