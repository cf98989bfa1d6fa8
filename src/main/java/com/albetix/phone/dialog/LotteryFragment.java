/*
 * Bottom dialog that fetches the lottery list from the server and shows it as a four-column grid;
 * tapping an entry opens the matching sub-lottery dialog and closes this one. The loadData
 * callback fills mList and attaches a LotteryAdapter whose clicks come back to onItemClick.
 * onItemClick picks the sub-dialog class from the entry's lottery type and hands it that type and
 * the uid given to setmLiveUid. The uid must be set before the user can tap an entry, or null is
 * passed on.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.adapter.LotteryAdapter;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LotteryFragment extends AbsDialogFragment implements OnItemClickListener<LotteryBean> {
    /**
     * Last sub-dialog opened of each kind; each tap creates a new instance and replaces the
     * matching field.
     */
    public SubLotteryFragment2 mSubLotteryView;
    public SubLotteryFragment3 mSubLotteryView3;
    public SubLotteryFragment4 mSubLotteryView4;
    public SubLotteryFragment5 mSubLotteryView5;
    public SubLotteryFragment6 mSubLotteryView6;
    public SubLotteryFragment7 mSubLotteryView7;
    public SubLotteryFragment8 mSubLotteryView8;
    private Button btnCancel;
    private RecyclerView mRecyclerView;
    private List<LotteryBean> mList;

    /**
     * Time of the last accepted tap, which onItemClick uses to ignore taps within 900 ms.
     */
    private long lastClickTime = 0L;//记录上一次点击的时间
    //记录直播id
    private String mLiveUid;

    /**
     * Live room uid that is forwarded unchanged to whichever sub-dialog gets opened.
     */
    public void setmLiveUid(String mLiveUid) {
        this.mLiveUid = mLiveUid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery;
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
        mList = new ArrayList<>();
        btnCancel = mRootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Four entries per row, scrolling vertically.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        loadData();
    }

    private void loadData() {
        HttpUtil.getLotteryList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] holds an object whose lotteryList field is itself a JSON array string,
                // so it is parsed twice: once to reach the field, then into LotteryBean[]. An
                // empty or missing list shows the not-open toast and leaves the grid empty.
                LotteryBean[] listBean = JSON.parseObject(JSON.parseObject(info[0]).getString("lotteryList"), LotteryBean[].class);
                if (listBean != null && listBean.length != 0) {
                    // Entries are appended to mList, which onActivityCreated creates fresh just
                    // before calling loadData.
                    mList.addAll(Arrays.asList(listBean));
                    showLotteryList();
                } else {
                    ToastUtils.show(WordUtil.getString(R.string.Livebroadcast_no_open));
                }
            }
        });
    }

    private void showLotteryList() {
        LotteryAdapter adapter = new LotteryAdapter(mContext, mList);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // 取消网络请求
        HttpUtil.cancel("getLotteryList");
        super.onDestroy();
    }

    @Override
    public void onItemClick(LotteryBean bean, int position) {
        long currentTime = System.currentTimeMillis();//当前点击的时间
        // Taps within 900 ms of the last accepted tap are dropped, and a dropped tap does not move
        // lastClickTime. With taps at 1000, 1500 and 2000 ms, the first and third are accepted,
        // since 2000 - 1000 > 900.
        if (currentTime - lastClickTime > 900) {//按钮在900毫秒内不能多次点击
            lastClickTime = currentTime;//记录点击的时间
            // Type "0" opens GameCenterActivity and returns before dismiss, so this dialog stays
            // open.
            if (bean.getLotteryType().equals("0")) {
                GameCenterActivity.forward(mContext);
                return;
            } else if (bean.getLotteryType().equals("26") && !AppConfig.getInstance().getDefault_old_view()) {
                mSubLotteryView3 = new SubLotteryFragment3();
                mSubLotteryView3.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                // The tags SubLotteryFragment and SubLotteryFragment3 are what LotteryBetFragment
                // searches for to read type, issue and balance, so they must stay in step with it.
                // The cast requires the host context to be a FragmentActivity.
                mSubLotteryView3.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment3");
            } else if (bean.getLotteryType().equals("28")) {
                mSubLotteryView4 = new SubLotteryFragment4();
                mSubLotteryView4.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView4.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment4");
            } else if (bean.getLotteryType().equals("29")) {
                mSubLotteryView6 = new SubLotteryFragment6();
                mSubLotteryView6.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView6.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment6");
            } else if (bean.getLotteryType().equals("30")) {
                mSubLotteryView5 = new SubLotteryFragment5();
                mSubLotteryView5.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView5.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment5");
            } else if (bean.getLotteryType().equals("31"))
            {
                mSubLotteryView7 = new SubLotteryFragment7();
                mSubLotteryView7.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView7.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment7");
            } else if (bean.getLotteryType().equals("40"))
            {
                mSubLotteryView8 = new SubLotteryFragment8();
                mSubLotteryView8.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView8.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment8");
            } else {
                // Any other type, including unlisted ones, opens SubLotteryFragment2.
                mSubLotteryView = new SubLotteryFragment2();
                mSubLotteryView.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment");
            }
            // Every branch except type "0" closes the list after showing its sub-dialog.
            dismiss();
        }
    }
}
