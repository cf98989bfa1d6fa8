/*
 * Shows a paged bill for one chosen day, toggling between income and spending records. The
 * selected day lives in a shared Calendar kept at midnight. getDataRequest turns it into a one-day
 * window of Unix seconds and asks HttpUtil for page pageNum of the chosen type. Changing the
 * title, confirming a new date, or pulling to refresh resets pageNum to 1 before requesting.
 * Load-more requests the current pageNum, which advances only after a non-empty page arrives. The
 * response fills mDataList, the subtitle total and the XRecyclerView's refresh and no-more states.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.BillAdapter;
import com.albetix.phone.bean.BillBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能：账单
 */
public class BillActivity extends AbsActivity {
    private TextView mtitleView;
    private TextView mSubTitleView;
    private TextView mDateView;

    /**
     * Changed in place (cleared or appended) and never replaced; the adapter built from it is
     * notified after each change.
     */
    private ArrayList<BillBean> mDataList = new ArrayList<>();
    private BillAdapter mAdapter;
    private XRecyclerView recyclerView;
    /**
     * The selected day at 00:00:00.000. The picker reads it, and confirmation overwrites it.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Picks both the request type ("income" or "expend") and which total the subtitle shows.
     */
    private boolean isIncome = false; //true:收益  false：消费
    /**
     * The next page to request. It starts at 1 for every new query and goes up by one after each
     * non-empty page.
     */
    private int pageNum = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    protected void main() {
        // Zeroing the time fields makes the request window start exactly at midnight, and the
        // picker's clone inherits these zeros.
        calendar.set(Calendar.HOUR_OF_DAY, 0); //某一天的起始时间
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        mtitleView = (TextView) findViewById(R.id.titleView);
        mSubTitleView = (TextView)findViewById(R.id.subTitleView);
        mDateView = (TextView)findViewById(R.id.dateView);
        recyclerView = (XRecyclerView)findViewById(R.id.xRecyclerView);
        SimpleDateFormat sd = new SimpleDateFormat(WordUtil.getString(R.string.BillActivity_dateFormat));
        String stringDate = sd.format(new Date(System.currentTimeMillis()));
        mDateView.setText(stringDate);

        mDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePick();
            }
        });

        mtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseArray<String> sparseArray = new SparseArray<>();
                // The dialog offers only the opposite of the current mode. When isIncome is false
                // it offers income details, and choosing that flips the mode to income.
                sparseArray.put(0, WordUtil.getString(isIncome ? R.string.BillActivity_statement : R.string.BillActivity_income_details));
                DialogUitl.showStringArrayDialog(BillActivity.this, sparseArray, new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int tag) {
                        // The chosen text and tag are ignored; any pick simply toggles the mode
                        // and reloads from page 1.
                        isIncome = !isIncome;
                        mtitleView.setText(WordUtil.getString(isIncome ? R.string.BillActivity_income_details : R.string.BillActivity_statement));
                        pageNum = 1;
                        getDataRequest();
                    }
                });
            }
        });

        mAdapter = new BillAdapter(mDataList,mContext);
        recyclerView.setAdapter(mAdapter);
        recyclerView.getDefaultFootView().setLoadingHint(WordUtil.getString(R.string.publictool_loadingmore));
        recyclerView.getDefaultFootView().setNoMoreHint(WordUtil.getString(R.string.publictool_loadingmoresuccess));
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() { // 刷新
                // A pull-to-refresh starts over at page 1, so the success handler clears the old
                // rows.
                pageNum = 1;
                getDataRequest();
            }

            @Override
            public void onLoadMore() { // 加载更多
                // Load-more keeps pageNum, which already points to the next page because the last
                // non-empty response advanced it.
                getDataRequest();
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        getDataRequest();
    }

    /**
     * 显示日期选择对话框
     */
    private void showDatePick() {
        final Dialog dialog = new Dialog(BillActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        // The picker is limited to the past seven days up to now; 1000*60*60*24*7 is 604800000 ms,
        // which still fits in an int.
        DatePicker mDatePicker = (DatePicker) dialog.findViewById(R.id.datePicker);

        //显示begin 和end 的日期
        mDatePicker.setMinDate(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7);//设置起始值是前一个星期
        mDatePicker.setMaxDate(System.currentTimeMillis());//终止值是当前时间

        //滚动选的日期先记在 picked，点确定才换到 calendar
        final Calendar picked = (Calendar) calendar.clone();
        // Scrolling only changes picked, a clone of calendar. Cancelling or dismissing therefore
        // leaves the shown date and the request window unchanged. The clone also keeps the zeroed
        // time fields, because set(year, month, day) touches only the date.
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                picked.set(year, month, day);
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_confirm) {
                    // picked is at midnight, so today's date passes this check; only a day after
                    // now is refused, with a toast, and the dialog stays open.
                    if (picked.getTime().getTime() > (new Date()).getTime()) {
                        ToastUtils.show(WordUtil.getString(R.string.BillActivity_edit_profile_right_date));
                        return;
                    }
                    calendar.setTimeInMillis(picked.getTimeInMillis());
                    CharSequence dateText = DateFormat.format(WordUtil.getString(R.string.BillActivity_dateFormat), calendar);
                    mDateView.setText(dateText);
                    dialog.dismiss();
                    pageNum = 1;
                    // A new date is a new query, so paging restarts before the request.
                    getDataRequest();
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        };

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void getDataRequest() {
        //开始结束时间戳
        String end_date = String.valueOf((calendar.getTimeInMillis()/1000)+3600*24);
        // The window runs from the chosen midnight to 86400 seconds later. For example, start
        // 1000000 gives end 1086400, covering exactly one day.
        String start_date = String.valueOf((calendar.getTimeInMillis()/1000));
        HttpUtil.getBillHistory(pageNum, isIncome ? "income" : "expend", start_date, end_date, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info[]) {
                        if (code == 0) {
                            // On the first page, old rows are cleared and the no-more flag is
                            // reset before the new data is added.
                            if(pageNum == 1){
                                recyclerView.setNoMore(false);
                                mDataList.clear();
                            }

                            JSONObject jsonObject = JSON.parseObject(info[0]);
                            // Both totals are parsed from every response, but isIncome decides
                            // which one appears in the subtitle.
                            String income_total =jsonObject.getDouble("income_total").toString();
                            String expend_total =jsonObject.getDouble("expend_total").toString();

                            String subtitle = isIncome ? WordUtil.getString(R.string.BillActivity_income_today) + income_total + AppConfig.getInstance().getCoinName() : WordUtil.getString(R.string.BillActivity_consume_today) + expend_total + AppConfig.getInstance().getCoinName();
                            mSubTitleView.setText(subtitle);
                            List<BillBean> list = JSON.parseArray(jsonObject.getString("list"),BillBean.class);
                            if (list != null && list.size() > 0){
                                mDataList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                if(pageNum == 1){
                                    // A first page shorter than 10 rows is taken as the whole
                                    // result, so load-more is turned off at once.
                                    if (list.size()<10) {
                                        recyclerView.setNoMore(true);
                                    }
                                    recyclerView.refreshComplete();
                                }else{
                                    recyclerView.loadMoreComplete();
                                }
                                // Advanced only when rows arrived; an empty page leaves pageNum as
                                // it was.
                                pageNum++;
                            }else{
                                // An empty first page still clears the list and ends the refresh
                                // animation, so a stale day's rows are not left on screen.
                                if(pageNum == 1){
                                    mDataList.clear();
                                    recyclerView.setNoMore(false);
                                    recyclerView.refreshComplete();
                                    mAdapter.notifyDataSetChanged();
                                }
                                // An empty later page means the data is used up, so the footer
                                // switches to its no-more state.
                                if (pageNum > 1){
                                    recyclerView.setNoMore(true);
                                }
                            }
                        } else {
                            if(pageNum == 1){
                                mDataList.clear();
                                recyclerView.setNoMore(false);
                                recyclerView.refreshComplete();
                                mAdapter.notifyDataSetChanged();
                            }
                            if (pageNum > 1){
                                recyclerView.setNoMore(true);
                            }
                        }
                    }
                    @Override
                    public void onError() {
                            // A network failure is handled like an empty response: page 1 clears
                            // the list, and later pages stop further loading.
                            if(pageNum == 1){
                                mDataList.clear();
                                recyclerView.setNoMore(false);
                                recyclerView.refreshComplete();
                                mAdapter.notifyDataSetChanged();
                            }
                            if (pageNum > 1){
                                recyclerView.setNoMore(true);
                            }


                    }
                }
        );
    }
}
