/*
 * Binds a list of bill records into rows of six text views: the description and time, an optional
 * counterpart label and name, and the total and after-balance amounts, each followed by the app's
 * coin name. The adapter keeps the caller's list by reference, so the item count and bound rows
 * follow that list as it stands at each layout pass. A null entry leaves the row as it was last
 * bound.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BillBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;

public class BillAdapter extends RecyclerView.Adapter {
    /**
     * Caller-owned list; adding or removing items here needs a notify call on this adapter before
     * the view sees it.
     */
    private ArrayList<BillBean> mDataList;
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public BillAdapter(ArrayList<BillBean> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
        // Built once from the constructor's context and reused for every row inflation.
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // without being added twice; the recycler attaches it.
        return new ViewHolderContent(inflater.inflate(R.layout.item_bill_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        BillBean billBean = mDataList.get(position);
        if (billBean == null) {
            return;
        }
        final ViewHolderContent vh2 = (ViewHolderContent) vh;
        vh2.title1.setText(billBean.getDesc());
        vh2.subtitle1.setText(billBean.getAddtime());
        // The label and name are set or cleared together, so a recycled row never keeps the
        // previous bill's counterpart when this bill has none.
        if (!TextUtils.isEmpty(billBean.getTonickname())) {
            vh2.title2.setText(WordUtil.getString(R.string.dialog_rank_anchor_name));
            vh2.subtitle2.setText(billBean.getTonickname());
        } else {
            vh2.title2.setText("");
            vh2.subtitle2.setText("");
        }
        // The amount is rendered through toString and then joined with the coin name, for example
        // a total of 100 becomes "100" followed by that name.
        vh2.title3.setText(billBean.getTotalcoin().toString() + AppConfig.getInstance().getCoinName());
        vh2.subtitle3.setText(billBean.getAfter_coin()+AppConfig.getInstance().getCoinName());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(LiveBean bean, int position);
    }


    public static class ViewHolderContent extends RecyclerView.ViewHolder {
        private TextView title1;
        private TextView title2;
        private TextView title3;
        private TextView subtitle1;
        private TextView subtitle2;
        private TextView subtitle3;
        public ViewHolderContent(View itemView) {
            super(itemView);
            title1 = itemView.findViewById(R.id.title1);
            subtitle1 = itemView.findViewById(R.id.subtitle1);
            title2 = itemView.findViewById(R.id.title2);
            subtitle2 = itemView.findViewById(R.id.subtitle2);
            title3 = itemView.findViewById(R.id.title3);
            subtitle3 = itemView.findViewById(R.id.subtitle3);
        }
    }

}
