/*
 * Shows a bottom sheet listing tasks: the layout's RecyclerView gets a TaskInfoAdapter, and the
 * task list is fetched once from the server when the activity is created. A reply with code 0
 * fills the adapter; any other code shows the server's message as a toast. The request is
 * cancelled by its tag when the fragment is destroyed.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.adapter.TaskInfoAdapter;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;

import java.util.Arrays;

/**
 * 任务（宝箱）列表，领取奖励和前往完成由 TaskInfoAdapter 处理
 */
public class TaskDialogFragment extends AbsDialogFragment {

    private TaskInfoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_task;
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
        // The height is a fixed 500 dp converted to pixels for the screen's density, with full
        // width and the window anchored to the bottom.
        params.height = DpUtil.dp2px(500);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TaskInfoAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        HttpUtil.getTaskList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // 每个 info 元素是一个任务
                    mAdapter.setList(JSON.parseArray(Arrays.toString(info), JSONObject.class));
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling by the "getTaskList" tag only reaches the request if HttpUtil tagged it with
        // that same string.
        HttpUtil.cancel("getTaskList");
        super.onDestroy();
    }
}
