/*
 * Shows rows of a record list whose columns depend on a flag fixed at construction. With the flag
 * set, each row is a draw result: period, open date, the user's bet, and the winner's name,
 * highlighted when the winner is the logged-in user. Without it, each row is a bet: name, bet date
 * and bet coins, with the fourth column hidden. Dates are second-based timestamps formatted as
 * year/month/day in a fixed time zone.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.FuckGirlBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds the caller's list without copying it, so changes to that list need a notify call to
 * appear.
 */
public class YYKJAdapter extends RecyclerView.Adapter {
    private ArrayList<FuckGirlBean> mDataList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Chooses the row layout for the whole adapter; every row uses the same branch.
     */
    boolean isLastRecord;
    public YYKJAdapter(ArrayList<FuckGirlBean> dataList,boolean islastR, Context context) {
        mDataList = dataList;
        mContext = context;
        isLastRecord = islastR;
        inflater=LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Every row inflates item_yykj_record, since getItemViewType always returns 0.
        return new YYKJAdapter.ViewHolderYYKJ(inflater.inflate(R.layout.item_yykj_record, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FuckGirlBean bean = mDataList.get(position);

        if(isLastRecord){
            ((YYKJAdapter.ViewHolderYYKJ) holder).title1.setText(bean.getPeriod()+"期");
            // Strings of five characters or fewer are treated as having no time, and the date
            // column is cleared, so a recycled row does not keep an older date.
            if(bean.getOpen_time().length()>5){
                // Seconds times 1000 gives milliseconds for Date; a non-numeric string longer than
                // five characters makes parseLong throw.
                long time1 = Long.parseLong(bean.getOpen_time()) * 1000;
                Date date1 = new Date(time1);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
                // The date is formatted in the Asia/Shanghai zone whatever the device zone is, so
                // the same timestamp shows the same day on every device.
                sdf1.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));  // 设置中国东8区
                String y1 = sdf1.format(date1.getTime());
                ((YYKJAdapter.ViewHolderYYKJ) holder).title2.setText(y1);
            }else {
                ((ViewHolderYYKJ) holder).title2.setText("");
            }
            ((YYKJAdapter.ViewHolderYYKJ) holder).title4.setText(bean.getMy_bet()+"");
            ((YYKJAdapter.ViewHolderYYKJ) holder).title4.setVisibility(View.VISIBLE);
            // Both branches set text, color and typeface, because a recycled holder may still
            // carry the bold red style from an earlier winning row.
            if(bean.getWin_uid().equals(AppConfig.getInstance().getUid())){
                ((YYKJAdapter.ViewHolderYYKJ) holder).title3.setText(bean.getWin_name()+"(中奖)");
                ((YYKJAdapter.ViewHolderYYKJ) holder).title3.setTextColor(Color.RED);
                ((YYKJAdapter.ViewHolderYYKJ) holder).title3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else {
                ((YYKJAdapter.ViewHolderYYKJ) holder).title3.setText(bean.getWin_name());
                ((YYKJAdapter.ViewHolderYYKJ) holder).title3.setTextColor(Color.parseColor("#ec407a"));
                ((YYKJAdapter.ViewHolderYYKJ) holder).title3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }


        }else {
            // Bet rows use the same date rules as above, applied to the bet time instead of the
            // open time.
            if(bean.getBet_time().length()>5){
                long time1 = Long.parseLong(bean.getBet_time()) * 1000;
                Date date1 = new Date(time1);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
                sdf1.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));  // 设置中国东8区
                String y1 = sdf1.format(date1.getTime());
                ((YYKJAdapter.ViewHolderYYKJ) holder).title2.setText(y1);
            }else {
                ((ViewHolderYYKJ) holder).title2.setText("");
            }

            ((YYKJAdapter.ViewHolderYYKJ) holder).title1.setText(bean.getName());
            ((ViewHolderYYKJ) holder).title3.setText(bean.getBet_coin()+"");
            ((ViewHolderYYKJ) holder).title4.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() { return mDataList.size(); }

    @Override
    public int getItemViewType(int position) { return 0; }


    /**
     * Holds the four text columns; the binder picks what each column means from the adapter's
     * flag.
     */
    public static class ViewHolderYYKJ extends RecyclerView.ViewHolder{
        private TextView title1;
        private TextView title2;
        private TextView title3;
        private TextView title4;
        public ViewHolderYYKJ(View itemView) {
            super(itemView);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            title3 = (TextView) itemView.findViewById(R.id.title3);
            title4 = (TextView) itemView.findViewById(R.id.title4);
        }
    }

}
