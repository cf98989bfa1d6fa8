/*
 * setJson must run before the dialog is shown. onActivityCreated parses the JSON into a JSONArray
 * and shows index 0. Each confirm tap advances mIndex and either shows the next notice or
 * dismisses after the last. showNotice reads the title and content of the current object and
 * renders the content as HTML.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.utils.DpUtil;

/**
 * 首页公告：UserBean.notices 中的公告逐条显示，点确定看下一条，最后一条后关闭
 */
public class HomeNoticesDialogFragment extends AbsDialogFragment {

    private String mJson;
    private JSONArray mNotices;
    private int mIndex;
    private TextView mTitle;
    private TextView mContent;

    public void setJson(String json) {
        mJson = json;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_notices;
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
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitle = mRootView.findViewById(R.id.title);
        mContent = mRootView.findViewById(R.id.content);
        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Example: with three notices, indexes 0, 1 and 2 are shown; the third tap makes
            // mIndex 3, which is not below a size of 3, so the dialog closes.
            mIndex++;
            if (mIndex < mNotices.size()) {
                showNotice();
            } else {
                dismiss();
            }
        });
        // Parsed before the first showNotice call, which reads index 0 right away, so the JSON
        // must hold at least one notice.
        mNotices = JSON.parseArray(mJson);
        mIndex = 0;
        showNotice();
    }

    private void showNotice() {
        JSONObject notice = mNotices.getJSONObject(mIndex);
        mTitle.setText(notice.getString("title"));
        String content = notice.getString("content");
        // Missing content shows as empty text instead of passing null to Html.fromHtml.
        mContent.setText(content == null ? "" : Html.fromHtml(content));
    }
}
