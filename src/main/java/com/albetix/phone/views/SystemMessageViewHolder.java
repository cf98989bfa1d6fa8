/*
 * Shows system messages in a list with an empty-state view. init builds the list and the back
 * button, and loadData asks HttpUtil for the messages. Both reply paths end in showMessages, which
 * reads the list kept by SystemMessageActivity rather than the reply itself. A reply with code 0
 * first replaces that cache, so a failed request or a nonzero code still shows whatever was saved
 * before. init has to run before loadData, because showMessages uses the adapter and the empty
 * view that init creates.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.activity.SystemMessageActivity;
import com.albetix.phone.bean.SystemMessageBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 系统消息列表：后台取到的消息存进 SystemMessageActivity 的本地缓存，列表显示缓存
 */
public class SystemMessageViewHolder extends AbsViewHolder {

    private RecyclerView mRecyclerView;
    private View mEmpty;
    private BaseQuickAdapter<SystemMessageBean, BaseViewHolder> mAdapter;
    private ActionListener mActionListener;

    public SystemMessageViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_sys_msg;
    }

    @Override
    public void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mEmpty = findViewById(R.id.no_data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<SystemMessageBean, BaseViewHolder>(R.layout.item_sys_msg) {
            @Override
            protected void convert(BaseViewHolder helper, SystemMessageBean item) {
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.content, item.getContent());
                helper.setText(R.id.time, item.getAddtime());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // The click is only forwarded to the listener, and release clears the listener, so back
        // taps after release do nothing.
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onBackClick();
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * 从后台取系统消息并存到本地缓存；请求失败时显示缓存的列表
     */
    public void loadData() {
        HttpUtil.getSystemMessages(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the info strings as "[a, b]", so when each element is
                    // JSON object text, two elements {"title":"A"} and {"title":"B"} become
                    // [{"title":"A"}, {"title":"B"}], which parses as a list of beans.
                    SystemMessageActivity.saveMessages(JSON.parseArray(Arrays.toString(info), SystemMessageBean.class));
                }
                showMessages();
            }

            @Override
            public void onError() {
                showMessages();
            }
        });
    }

    private void showMessages() {
        List<SystemMessageBean> list = SystemMessageActivity.getMessages();
        // A null or empty cache shows the no-data view, but the adapter is still given the list as
        // it is.
        boolean empty = list == null || list.size() == 0;
        mEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mAdapter.setNewData(list);
    }

    public void release() {
        HttpUtil.cancel("getSystemMessages");
        mActionListener = null;
    }

    public interface ActionListener {
        void onBackClick();
    }
}
