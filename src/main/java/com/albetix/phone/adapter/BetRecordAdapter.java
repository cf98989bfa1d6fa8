/*
 * Renders lottery bet records: lottery name, issue and bet way, the bet day, the stake as a
 * negative amount, the profit as a positive amount, and a status label. The status text is looked
 * up in the list given to setStatusList() by matching each record's state against the entries'
 * ids. A row click reports only its position to the BaseQuickAdapter.OnItemClickListener passed to
 * the constructor.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean;
import com.albetix.phone.bean.LotteryStatusInfoBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class BetRecordAdapter extends RecyclerView.Adapter<BetRecordAdapter.Vh> {

    private List<BetRecordBean> mList;
    private List<LotteryStatusInfoBean> mStatusList;
    private LayoutInflater mInflater;
    private Context mContext;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    public BetRecordAdapter(Context context, BaseQuickAdapter.OnItemClickListener listener) {
        mList = new ArrayList<>();
        mContext = context;
        onItemClickListener = listener;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lottery_betrecord, parent, false));
    }

    /**
     * Left empty; binding happens in the payload overload, which RecyclerView calls for every
     * bind.
     */
    @Override
    public void onBindViewHolder(Vh holder, int position) {

    }

    @Override
    public void onBindViewHolder(Vh holder, int position, List<Object> payloads) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the contents without notifying observers, so rows change only after a notify call.
     */
    public void setList(List<BetRecordBean> list) {
        mList.clear();
        mList.addAll(list);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tvName, tvDetail, tvTime, tvMoney, tvProfit, tvStatus;

        public Vh(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvProfit = itemView.findViewById(R.id.tvProfit);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }

        void setData(BetRecordBean bean, int position) {
            tvName.setText(bean.getLotteryName());
            // The detail line appears only when both issue and way are non-empty; otherwise it is
            // blank.
            tvDetail.setText((!TextUtils.isEmpty(bean.getIssue()) && !TextUtils.isEmpty(
                    bean.getWay())) ? WordUtil.getString(R.string.dialog_lottery_bet_record_itemdetail, bean
                    .getIssue(), bean.getWay()) : "");
            // tm is a string of seconds since the epoch; multiplying by 1000 gives the
            // milliseconds DateFormat expects, so "90" becomes 90000. A non-numeric tm throws
            // NumberFormatException.
            Long sec = Long.valueOf(bean.getTm());
            CharSequence dateFormat = DateFormat.format("yyyy-MM-dd", sec * 1000);
            tvTime.setText(WordUtil.getString(R.string.dialog_lottery_bet_record_itemtime, dateFormat.toString()));
            tvMoney.setText("-" + bean.getTotalMoney());
            tvProfit.setText("+" + bean.getProfit());
            String status = "";
            // Every entry is checked, so if several ids match, the last one wins, and the matched
            // name is also stored back on the bean. With no status list or no match, the status
            // stays empty.
            if (mStatusList != null && !mStatusList.isEmpty()) {
                for (LotteryStatusInfoBean infoBean : mStatusList) {
                    if (infoBean.getSid().equals(bean.getState())) {
                        status = infoBean.getSname();
                        bean.setStateString(status);
                    }
                }
            }
            tvStatus.setText(WordUtil.getString(R.string.dialog_lottery_bet_record_itemstatus, status));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter and view arguments are null; the listener can rely only on the
                    // position.
                    onItemClickListener.onItemClick(null, null, position);
                }
            });

        }
    }

    public void setStatusList(List<LotteryStatusInfoBean> statusList) {
        mStatusList = statusList;
    }
}
