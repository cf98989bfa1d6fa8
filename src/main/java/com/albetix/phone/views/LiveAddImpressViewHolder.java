/*
 * Lets the user tick impression tags for another user and submit them. setToUid must come before
 * loadData, which fetches every tag for that uid into mList and shows them in a four-column grid.
 * Tapping a tag flips its isselect flag in place. Saving joins the ids of selected tags with
 * commas and posts them. On success the flag behind isUpdatedImpress turns true and the screen
 * goes back. On destroy, the lifecycle listener cancels both the getAllImpress and setImpress
 * requests.
 */
package com.albetix.phone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.LifeCycleAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 给用户添加印象：列出全部印象标签，点击选中/取消，保存后提交
 */
public class LiveAddImpressViewHolder extends AbsViewHolder {

    private String mToUid;
    private boolean mUpdatedImpress;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    private List<JSONObject> mList;

    public LiveAddImpressViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_add_impress;
    }

    @Override
    public void init() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_impress) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // The cast needs the root of item_impress to be a TextView itself.
                TextView name = (TextView) helper.itemView;
                name.setText(item.getString("name"));
                // 选中的标签用标签色做底色
                boolean checked = item.getIntValue("isselect") == 1;
                name.setTextColor(checked ? Color.WHITE : Color.GRAY);
                // color must be a string Color.parseColor accepts, such as #RRGGBB, or parseColor
                // throws.
                name.setBackgroundColor(checked ? Color.parseColor(item.getString("color")) : Color.TRANSPARENT);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The click position indexes mList, so the adapter must be showing mList in the same
            // order. A flag other than 1, or a missing one, counts as unselected and becomes 1.
            JSONObject item = mList.get(position);
            item.put("isselect", item.getIntValue("isselect") == 1 ? 0 : 1);
            mAdapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(mAdapter);
        // Back and save both cast mContext to Activity, so this holder needs an Activity context.
        findViewById(R.id.btn_back).setOnClickListener(v -> ((Activity) mContext).onBackPressed());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                HttpUtil.cancel("getAllImpress");
                HttpUtil.cancel("setImpress");
            }
        };
    }

    public void setToUid(String toUid) {
        mToUid = toUid;
    }

    public boolean isUpdatedImpress() {
        return mUpdatedImpress;
    }

    public void loadData() {
        HttpUtil.getAllImpress(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info holds one JSON object string per tag. Arrays.toString joins them as [a,
                    // b], which forms one JSON array to parse.
                    mList = JSON.parseArray(Arrays.toString(info), JSONObject.class);
                    mAdapter.setNewData(mList);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void save() {
        if (!canClick()) {
            return;
        }
        // Nothing is submitted until loadData has filled the list.
        if (mList == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (JSONObject item : mList) {
            if (item.getIntValue("isselect") == 1) {
                // Tags with ids 3 and 7 selected give "3,7"; with none selected the string is
                // empty and is still posted.
                ids.append(ids.length() > 0 ? "," : "").append(item.getString("id"));
            }
        }
        HttpUtil.setImpress(mToUid, ids.toString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown on success and failure alike.
                ToastUtils.show(msg);
                if (code == 0) {
                    // Set before going back, so isUpdatedImpress reports true from then on.
                    mUpdatedImpress = true;
                    ((Activity) mContext).onBackPressed();
                }
            }
        });
    }
}
