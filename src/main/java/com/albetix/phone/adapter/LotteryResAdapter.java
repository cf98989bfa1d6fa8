/*
 * Shows past draw results, one row per LotteryResBean, each row holding its own horizontal
 * RecyclerView of result items. When a row is bound, the adapter's type picks the source of its
 * items: for "other" they come from the results_data JSON array, and for any other type from
 * open_result split on commas. The items and the type are then handed to a new
 * LotteryResultAdapter for that row.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LotteryResAdapter extends RecyclerView.Adapter<LotteryResAdapter.Vh> {
    private Context mContext;
    private List<LotteryResBean> mList;
    private LayoutInflater mInflater;


    /**
     * Type code passed on to each row's LotteryResultAdapter; it must be set to a non-null value
     * before rows are bound, since setData calls equals on it.
     */
    private String mType;


    public LotteryResAdapter(Context context) {
        mList = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_lottery_res_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int i) {

    }

    /**
     * Binding happens in this payload overload, so each bind rebuilds the whole row whatever the
     * payload holds.
     */
    @Override
    public void onBindViewHolder(Vh vh, int i, List<Object> payload) {
        vh.setData(mList.get(i), i);
    }

    /**
     * Replaces the contents of the adapter's single list in place; it does not notify the adapter
     * itself.
     */
    public void setList(List<LotteryResBean> data) {
        mList.clear();
        mList.addAll(data);
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView date;
        RecyclerView resListView;


        public Vh(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            resListView = itemView.findViewById(R.id.recyclerView);
        }

        void setData(LotteryResBean bean, int position) {
            date.setText(WordUtil.getString(R.string.GameOrderDialogFragment_time, bean.getIssue()));
            List<String> list = new ArrayList<>();
            if (getType().equals("other")) {
                //取results_data
                if (bean.getResults_data() != null) {
                    // Each non-null element of the parsed array becomes one item through
                    // String.valueOf, so numbers in the array also work; a null results_data or a
                    // null parse result leaves the list empty.
                    JSONArray jsonArray = JSONArray.parseArray(bean.getResults_data());
                    list = new ArrayList<>();
                    if (jsonArray != null) {
                        for (Object data : jsonArray) {
                            if (data != null) {
                                list.add(String.valueOf(data));
                            }

                        }
                    }
                }
            } else {
                // For example "3,8,1" gives the three items "3", "8" and "1".
                list = Arrays.asList(bean.getOpen_result().split(","));
            }
            resListView.setHasFixedSize(true);
            resListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // An empty list clears the adapter, so a recycled row shows no items from its earlier
            // result.
            if (list != null && list.size() > 0) {
                LotteryResultAdapter adapter = new LotteryResultAdapter(mContext, getType(), list);
                resListView.setAdapter(adapter);
            } else {
                resListView.setAdapter(null);
            }
        }
    }

}
