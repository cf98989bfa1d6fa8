/*
 * Shows a cancelable bottom sheet listing the user's bet records, filtered by lottery type, bet
 * status and a date range held in the cStart and cEnd calendars. Each filter change from the
 * checkbox picker, the date picker, the reset button or pull-to-refresh resets the endless-scroll
 * listener and calls loadData(1), and scrolling to the end asks for the next page. The first
 * successful response also fills the type and status choices, each with an "all" entry in front.
 * Page-1 responses replace the bet, profit and difference totals at the bottom.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.BetDetailActivity;
import com.albetix.phone.adapter.BetRecordAdapter;
import com.albetix.phone.adapter.SingleCheckAdapter;
import com.albetix.phone.bean.BetRecordBean;
import com.albetix.phone.bean.LotteryInfoBean;
import com.albetix.phone.bean.LotteryRecordPageBean;
import com.albetix.phone.bean.LotteryStatusInfoBean;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MyBetFragment extends AbsDialogFragment {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Holds every loaded page in order. Item clicks index into it by adapter position, so the
     * adapter must always be given this same list.
     */
    private List<BetRecordBean> mBetList;
    private BetRecordAdapter mAdapter;
    private CheckBox cbType;
    private CheckBox cbStatus;
    private List<LotteryInfoBean> mTypeList;
    private List<LotteryStatusInfoBean> mStatusList;
    private View layout_swipe_refresh;
    private View emptyView;
    private TextView tvRefresh,tvTime,tvBottomBet,tvBottomProfit,tvBottomDifference;
    /**
     * "0" and "-1" equal the ids that loadData gives the "all" entries, so the first request runs
     * unfiltered and matches index 0 of each list.
     */
    private String mType = "0";
    private String mStatus = "-1";
    /**
     * Indexes into mTypeList and mStatusList. They are kept so the picker can highlight the
     * current choice.
     */
    private  int typePosition = 0;
    private int statusPosition = 0;
    private View loBack;
    private EndLessOnScrollListener onScrollListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mybet;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // The sheet spans the full width, wraps its content height, sits at the screen bottom and
        // slides up when shown.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBetList = new ArrayList<>();
        loBack = mRootView.findViewById(R.id.loBack);
        layout_swipe_refresh = mRootView.findViewById(R.id.layout_swipe_refresh);
        emptyView = mRootView.findViewById(R.id.emptyView);
        tvRefresh = (TextView) mRootView.findViewById(R.id.tvRefresh);
        tvTime = (TextView) mRootView.findViewById(R.id.tvTime);
        tvBottomBet = (TextView) mRootView.findViewById(R.id.tvBottomBet);
        tvBottomProfit = (TextView) mRootView.findViewById(R.id.tvBottomProfit);
        tvBottomDifference = (TextView) mRootView.findViewById(R.id.tvBottomDifference);

        // cStart was created with the current time when the fragment was built. This moves it back
        // to local midnight, while cEnd keeps its creation instant, so the first range is today up
        // to now.
        final Date startDay = new Date(getZeroClockTimestamp(cStart.getTime().getTime()));
        cStart.setTime(startDay);
        String time1 = DateFormat.format("yyyy-MM-dd", cStart).toString();
        String time2 = DateFormat.format("yyyy-MM-dd", cEnd).toString();
        tvTime.setText(time1+" - "+time2);
        // Both filter lists stay null until the first successful response, so checking a box
        // before then opens nothing and unchecks it again.
        mRootView.findViewById(R.id.tvTimeSelect).setOnClickListener(v -> {
            showDatePickerDialog();
        });
        cbType = mRootView.findViewById(R.id.cbType);
        cbStatus = mRootView.findViewById(R.id.cbStatus);
        // Only the checked state opens the picker. The picker's dismiss listener unchecks the box
        // again, and that uncheck lands in the empty false branch.
        cbType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if(mTypeList==null) { buttonView.setChecked(false); return; }
                    showCheckDialog(mTypeList,getString(R.string.dialog_lottery_bet_record_selectType));
                }
            }
        });
        cbStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if(mStatusList==null) { buttonView.setChecked(false); return; }
                    showCheckDialog(mStatusList,getString(R.string.dialog_lottery_bet_record_selectStatus));
                }
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.layout_swipe_refresh);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new BetRecordAdapter(mContext, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This putExtra overload compiles only because BetRecordBean is Serializable or
                // Parcelable.
                startActivity(new Intent(mContext, BetDetailActivity.class).putExtra("data", mBetList.get(position)));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        onScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Asks for the page after currentPage. Pages are 1-based, since every reload
                // starts with loadData(1).
                loadData(currentPage + 1);
            }
        };
        // Pull-to-refresh keeps the current type, status and date range and only refetches the
        // first page.
        mRefreshLayout.setOnRefreshListener(() -> {
            onScrollListener.clearAll();
            mRefreshLayout.setRefreshing(true);
            loadData(1);
        });
        mRecyclerView.addOnScrollListener(onScrollListener);
        loBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshLayout.setRefreshing(true);
                //切换到全部类型&状态
                typePosition = 0;
                // If the lists have not loaded yet, mType and mStatus keep whatever values they
                // already hold.
                if (mTypeList != null) {
                    cbType.setText(mTypeList.get(typePosition).getLname());
                    mType = mTypeList.get(typePosition).getLid();
                }
                statusPosition = 0;
                if (mStatusList != null) {
                    cbStatus.setText(mStatusList.get(statusPosition).getSname());
                    mStatus = mStatusList.get(statusPosition).getSid();
                }
                //切换至当日
                Date today = new Date(getZeroClockTimestamp(System.currentTimeMillis()));
                cStart.setTime(today);
                // The end is the current instant, not 23:59:59 as the date picker sets it.
                Date endDate = new Date();
                cEnd.setTime(endDate);
                //更新本地与画面时间数据
                String strDate1 = DateFormat.format("yyyy-MM-dd", cStart).toString();
                String strDate2 = DateFormat.format("yyyy-MM-dd", cEnd).toString();
                tvTime.setText(strDate1+" - "+strDate2);
                onScrollListener.clearAll();
                loadData(1);
            }
        });
        //First, load type and status list
        loadData(1);
    }
    /**
     * Both calendars are shared by the date picker, the reset button and loadData, which sends
     * their millisecond values as the query bounds.
     */
    final Calendar cStart = Calendar.getInstance();
    final Calendar cEnd = Calendar.getInstance();
    /**
     * Equals 86,400,000 ms.
     */
    public static final int MILLISECONDS_IN_DAY = 24 * 60 * 60 * 1000;

    // 将时间戳（毫秒）转换成该天（默认时区）的零点时间戳。
    static long getZeroClockTimestamp(long time) {
        // The zone's raw offset shifts the UTC time to local wall-clock time before the remainder
        // of a day is taken off.
        long timeZoneFix = TimeZone.getDefault().getRawOffset();
        // Example at UTC+8: offset 28,800,000 and time 36,000,000 (10:00 UTC, 18:00 local).
        // (64,800,000 % 86,400,000) = 64,800,000, so the result is -28,800,000, which is local
        // midnight.
        return time - (time + timeZoneFix) % MILLISECONDS_IN_DAY;
    }
    // 只有数字金额参与盈亏计算
    private static boolean isAmount(String s) {
        // Accepts "150", "-3" and "100.50". Rejects null, ".5", "1e3" and "null", so odd totals
        // never reach the BigDecimal math.
        return s != null && s.matches("-?\\d+(\\.\\d+)?");
    }
    private void loadData(int p) {

        // Sends the type id, status id, range bounds in epoch milliseconds and page number. Every
        // view update happens in the callback.
        HttpUtil.getBetList2(mType, mStatus, cStart.getTimeInMillis(), cEnd.getTimeInMillis(), p, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The spinner stops before the empty check, so an empty reply still ends the
                // refresh animation.
                mRefreshLayout.setRefreshing(false);
                if (info == null || info.length <= 0) {
                    return;
                }
                try {
                    // Only the first element of info is parsed.
                    LotteryRecordPageBean lotterys = JSON.parseObject(info[0], LotteryRecordPageBean.class);
                    //设置下拉菜单
                    if (mTypeList == null && lotterys.getLotterysInfo() != null) {
                        mTypeList = new ArrayList<>();
                        LotteryInfoBean defaultInfo = new LotteryInfoBean();
                        defaultInfo.setLid("0");
                        defaultInfo.setLname(getString(R.string.dialog_lottery_bet_record_allType));
                        mTypeList.add(defaultInfo);
                        mTypeList.addAll(lotterys.getLotterysInfo());
                    }
                    if (mStatusList == null && lotterys.getStatusInfo() != null) {
                        mStatusList = new ArrayList<>();
                        LotteryStatusInfoBean statusBean = new LotteryStatusInfoBean();
                        statusBean.setSid("-1");
                        statusBean.setSname(getString(R.string.dialog_lottery_bet_record_allStatus));
                        mStatusList.add(statusBean);
                        mStatusList.addAll(lotterys.getStatusInfo());
                        // The adapter gets the same status list, including the "all" entry.
                        mAdapter.setStatusList(mStatusList);
                    }
                    // A first page clears the rows gathered so far and recomputes the totals.
                    // Later pages only append.
                    if(p==1) {
                        mBetList.clear();
                        if(lotterys.getTotal()!=null){
                            //投注、盈利额度
                            if(lotterys.getTotal().getMoney() == null ||lotterys.getTotal().getMoney().equals("null")){
                                tvBottomBet.setText("0");
                            }else{
                                tvBottomBet.setText("-"+ (lotterys.getTotal().getMoney()==null? "0":lotterys.getTotal().getMoney()));
                            }
                            if(lotterys.getTotal().getProfit() == null || lotterys.getTotal().getProfit().equals("null")){
                                tvBottomProfit.setText("0");
                            }else{
                                tvBottomProfit.setText("+"+(lotterys.getTotal().getProfit()==null? "0":lotterys.getTotal().getProfit()));
                            }

                        }else{
                            tvBottomBet.setText("0");
                            tvBottomProfit.setText("0");
                        }
                        //盈亏额度
                        if(lotterys.getTotal()==null || !isAmount(lotterys.getTotal().getProfit())||!isAmount(lotterys.getTotal().getMoney())){
                            tvBottomDifference.setText("0.00");
                        }else{
                            BigDecimal bigDecimal1 = new BigDecimal(lotterys.getTotal().getProfit()==null? "0":lotterys.getTotal().getProfit());
                            BigDecimal bigDecimal2 = new BigDecimal(lotterys.getTotal().getMoney()==null? "0":lotterys.getTotal().getMoney());
                            DecimalFormat decimalFormat1 = new DecimalFormat("0.00");
                            // Example: profit "150" and money "100.5" give 49.5, shown as
                            // "+49.50". Profit "20" and money "50" give "-30.00".
                            double amount = bigDecimal1.subtract(bigDecimal2).doubleValue();
                            String pre = "";
                            // Only positive amounts get "+". DecimalFormat already writes the
                            // minus for negatives, and zero shows "0.00".
                            if(amount>0){
                                pre = "+";
                            }
                            String value = decimalFormat1.format(amount);
                            value= value==null? "":value;
                            tvBottomDifference.setText(pre + value);
                        }
                    }
                    // An empty later page leaves the rows untouched. An empty first page pushes
                    // the cleared list so the previous rows disappear.
                    if(lotterys.getList()==null || lotterys.getList().isEmpty()){
                        if(p==1) mAdapter.setList(mBetList);
                    }else{
                        mBetList.addAll(lotterys.getList());
                        mAdapter.setList(mBetList);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The empty view and the list swap visibility, so exactly one of them shows.
                    emptyView.setVisibility(mBetList.isEmpty() ? View.VISIBLE : View.GONE);
                    layout_swipe_refresh.setVisibility(mBetList.isEmpty() ? View.GONE : View.VISIBLE);
                }catch (Exception e){
                    // Any parse or view error is only logged, and the screen keeps its previous
                    // state.
                    e.printStackTrace();
                }
            }


            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the HTTP requests filed under the tag "GETBETLIST2" before the fragment is torn
        // down.
        HttpUtil.cancel("GETBETLIST2");
        super.onDestroy();
    }
    /**
     * Shows a bottom sheet with one choice per list entry. Which filter it edits depends on which
     * checkbox is checked when an item is tapped.
     */
    public void showCheckDialog(List mList,String title) {
        final Dialog dlg = new Dialog(mContext, R.style.dialog);
        dlg.setContentView(R.layout.dialog_singlecheck);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        RecyclerView recyclerView = (RecyclerView)dlg.findViewById(R.id.recyclerView);
        ((TextView)dlg.findViewById(R.id.tvTitle)).setText(title);
        // The choices are laid out in a grid three columns wide.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3, GridLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(gridLayoutManager);
        SingleCheckAdapter singleCheckAdapter = new SingleCheckAdapter(dlg.getContext(), mList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type box is tested first. A pick stores the new index, label and id, then
                // reloads from page 1 and closes the sheet.
                if(cbType.isChecked()){
                    typePosition = position;
                    cbType.setText(mTypeList.get(typePosition).getLname());
                    mType = mTypeList.get(typePosition).getLid();
                }else if(cbStatus.isChecked()){
                    statusPosition = position;
                    cbStatus.setText(mStatusList.get(statusPosition).getSname());
                    mStatus = mStatusList.get(statusPosition).getSid();
                }
                onScrollListener.clearAll();
                loadData(1);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        // Pre-selects the stored index so the current filter appears highlighted.
        if(cbType.isChecked()){
            singleCheckAdapter.setSelectPosition(typePosition);
        }else if(cbStatus.isChecked()){
            singleCheckAdapter.setSelectPosition(statusPosition);
        }
        recyclerView.setAdapter(singleCheckAdapter);

        View cancel = dlg.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });

        // Every dismissal (pick, cancel, outside touch or back) unchecks the checked box, so
        // tapping it again reopens the sheet.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(cbType.isChecked())
                    cbType.setChecked(false);
                else if(cbStatus.isChecked())
                    cbStatus.setChecked(false);
            }
        });
        dlg.show();
    }

    /**
     * Edits both ends of the range in one sheet. Nothing in cStart or cEnd changes until confirm
     * passes its check.
     */
    public void showDatePickerDialog() {
        final Dialog dlg = new Dialog(mContext, R.style.dialog);
        dlg.setContentView(R.layout.dialog_rangedate_picker);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        DatePicker d1 = (DatePicker)dlg.findViewById(R.id.datePickerStart);
        final Calendar c1 = Calendar.getInstance();
        // c1 and c2 start at local midnight of the current start and end days. Calendar.set(year,
        // month, day) changes only date fields, so both stay at midnight as the pickers move.
        final Date startDay = new Date(getZeroClockTimestamp(cStart.getTime().getTime()));
        c1.setTime(startDay);
        d1.init(cStart.get(Calendar.YEAR), cStart.get(Calendar.MONTH), cStart.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        c1.set(year, month, dayOfMonth);
                    }
                });

        DatePicker d2 = (DatePicker)dlg.findViewById(R.id.datePickerEnd);
        final Calendar c2 = Calendar.getInstance();
        final Date endDay = new Date(getZeroClockTimestamp(cEnd.getTime().getTime()));
        c2.setTime(endDay);
        d2.init(cEnd.get(Calendar.YEAR), cEnd.get(Calendar.MONTH), cEnd.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        c2.set(year, month, day);
                    }
                });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_confirm) {
                    c2.getTime();
                    // An end day before the start day is rejected with a toast and the sheet stays
                    // open. A same-day range passes, because both are at midnight.
                    if(c2.getTimeInMillis() < c1.getTimeInMillis()){
                        ToastUtils.show(WordUtil.getString(R.string.endtime_error));
                        return;
                    }
                    long oneDay = MILLISECONDS_IN_DAY;
                    // Midnight of the end day plus 86,400,000 minus 1,000 ms gives 23:59:59 of
                    // that day, so the whole end day is included.
                    Date endOfDay = new Date( c2.getTimeInMillis() + oneDay - 1 * 1000);
                    cStart.setTime(c1.getTime());
                    cEnd.setTime(endOfDay);
                    String strDate1 = DateFormat.format("yyyy-MM-dd", cStart).toString();
                    String strDate2 = DateFormat.format("yyyy-MM-dd", cEnd).toString();
                    tvTime.setText(strDate1+" - "+strDate2);
                    onScrollListener.clearAll();
                    loadData(1);
                    dlg.dismiss();
                } else {
                    // Any other button, in practice cancel, closes the sheet without touching the
                    // range.
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                }
            }
        };

        View cancel = dlg.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(listener);

        View confirm = dlg.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(listener);

        dlg.show();
    }

}
