/*
 * Shows one of two lottery record lists in a pull-to-refresh XRecyclerView: past draw results, or
 * the bets placed in the current round. The choice comes from the boolean extra that forward()
 * puts into the launching Intent. main() reads that extra, relabels the column headers and title
 * to match, wires the adapter and the refresh and load-more listener, then makes the first
 * request. getRecordData() calls one of two HttpUtil endpoints based on the same flag, parses
 * info[0] as a JSON array into the shared mDataList and redraws. The page field is shared by the
 * listener, the request callbacks and loadFailed(), which undoes a page increment when a load-more
 * fails.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.YYKJAdapter;
import com.albetix.phone.bean.FuckGirlBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 往期记录和本期投注记录
 */
public class YYKJHistoryActivity extends AbsActivity {
    private ArrayList<FuckGirlBean> mDataList;
    private XRecyclerView recyclerView;
    private YYKJAdapter adapter;
    /**
     * Page number sent with the past-draw request, starting at 1; refresh resets it to 1 and
     * load-more increments it before requesting.
     */
    private int page=1;
    private ImageView no_dataImg;
    private TextView titleView,menuTitle1,menuTitle2,menuTitle3,menuTitle4;
    private Boolean isLastRecord;//是否是往期记录
    /**
     * The flag travels as the "isLastRecord" extra, which main() reads with false as the default,
     * so an Intent without it shows the current-round bets.
     */
    public static void forward(Context context,boolean isLastRecord) {
        Intent intent = new Intent(context, YYKJHistoryActivity.class);
        intent.putExtra("isLastRecord",isLastRecord);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yykj_history;
    }

    @Override
    protected void main() {
        mDataList=new ArrayList<>();
        no_dataImg=findViewById(R.id.no_data);
        titleView=findViewById(R.id.titleView);
        menuTitle1=findViewById(R.id.menuTitle1);
        menuTitle2=findViewById(R.id.menuTitle2);
        menuTitle3=findViewById(R.id.menuTitle3);
        menuTitle4=findViewById(R.id.menuTitle4);
        recyclerView=findViewById(R.id.recyclerView);
        isLastRecord=getIntent().getBooleanExtra("isLastRecord",false);
        if(isLastRecord){//往期记录
            menuTitle1.setText("期数");
            menuTitle2.setText("开奖时间");
            menuTitle3.setText("中奖用户");
            // Only the past-draw layout uses the fourth column.
            menuTitle4.setVisibility(View.VISIBLE);
            titleView.setText("往期记录");
        }else {//本期投注记录
            menuTitle1.setText("投注用户");
            menuTitle2.setText("投注时间");
            menuTitle3.setText("投注"+AppConfig.getInstance().getCoinName());
            menuTitle4.setVisibility(View.GONE);
            titleView.setText("本期投注记录");
        }

        // The adapter gets this same list instance, so the callbacks change mDataList in place and
        // then only need notifyDataSetChanged().
        adapter=new YYKJAdapter(mDataList,isLastRecord,mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        //设置底部文字
        recyclerView.getDefaultFootView().setLoadingHint(WordUtil.getString(R.string.publictool_loadingmore));
        recyclerView.getDefaultFootView().setNoMoreHint(WordUtil.getString(R.string.publictool_loadingmoresuccess));

        //显示刷新时间
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page=1;
                getRecordData();
            }
            @Override
            public void onLoadMore() {
                page++;
                getRecordData();
            }
        });
        // The first load runs with page 1, so its callback ends with refreshComplete().
        getRecordData();
        // The current-round request takes no page parameter, so load-more is switched off in that
        // mode straight away.
        if(!isLastRecord){
            recyclerView.setNoMore(true);
        }
    }

    private void getRecordData() {
        if(isLastRecord){//往期记录
            HttpUtil.getFuckActivityOpenRecord(page, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if(code==0){
                        try {
                            // info[0] holds the JSON array; an empty info array or malformed JSON
                            // lands in the catch and is handled like a failed load.
                            List<FuckGirlBean> list = JSON.parseArray(info[0],FuckGirlBean.class);
                            // Page 1 replaces the list and turns load-more back on, since an
                            // earlier short page may have turned it off.
                            if (page==1) {
                                mDataList.clear();
                                for(int i=0;i<list.size();i++){
                                    mDataList.add(list.get(i));
                                }
                                recyclerView.setNoMore(false);
                            } else {
                                for(int i=0;i<list.size();i++){
                                    mDataList.add(list.get(i));
                                }
                                // Example: at 40 rows per page, a third page of 12 rows leaves 92
                                // items and stops further load-more.
                                if(list.size()<40){//不足40条，说明没有更多数据了
                                    recyclerView.setNoMore(true);
                                }
                            }
                            // Only the first page decides the empty-data image; any later page,
                            // even an empty one, hides it.
                            if(page==1){
                                if (list != null && list.size() > 0) {
                                    no_dataImg.setVisibility(View.GONE);
                                } else {
                                    no_dataImg.setVisibility(View.VISIBLE);
                                }
                                recyclerView.refreshComplete();
                            }else {
                                recyclerView.loadMoreComplete();
                                no_dataImg.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                            no_dataImg.setVisibility(View.VISIBLE);
                            loadFailed();
                        }
                    }else {
                        // A non-zero code shows the server message and ends the spinner through
                        // loadFailed().
                        no_dataImg.setVisibility(View.VISIBLE);
                        loadFailed();
                        ToastUtils.show(msg);
                    }
                }
            });
        }else {
            //获取详细的投注信息
            HttpUtil.getFuckActivityBetInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if(code==0){
                        try {
                            List<FuckGirlBean> list = JSON.parseArray(info[0],FuckGirlBean.class);
                            // The whole current-round list arrives in one response, so it always
                            // replaces the data rather than appending.
                            mDataList.clear();
                            for(int i=0;i<list.size();i++){
                                mDataList.add(list.get(i));
                            }
                            // Same completion logic as the past-draw branch, chosen by the current
                            // page value.
                            if(page==1){
                                if (list != null && list.size() > 0) {
                                    no_dataImg.setVisibility(View.GONE);
                                } else {
                                    no_dataImg.setVisibility(View.VISIBLE);
                                }
                                recyclerView.refreshComplete();
                            }else {
                                recyclerView.loadMoreComplete();
                                no_dataImg.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                            no_dataImg.setVisibility(View.VISIBLE);
                            loadFailed();
                        }
                    }else {
                        no_dataImg.setVisibility(View.VISIBLE);
                        loadFailed();
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    /**
     * 请求失败：结束刷新或加载更多，加载更多失败时页码退回
     */
    private void loadFailed() {
        // Example: a failed load-more of page 3 sets page back to 2, so the next pull-up asks for
        // page 3 again.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            page--;
            recyclerView.loadMoreComplete();
        }
    }
}
