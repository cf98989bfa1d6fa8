/*
 * Edits the user's nickname. The current name arrives in the extra "sign" and is cut to 20
 * characters; a note shows the change cost, or a no-cost text when the cost is zero or less. Save
 * sends the trimmed name through HttpUtil.updateFields as a JSON field. On code 0 with a non-empty
 * info array, it updates the cached UserBean and returns the new name under "sign" with RESULT_OK.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

public class EditNameActivity extends AbsActivity implements View.OnClickListener {

    private EditText mEditText;
    private TextView mTextPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.EditNameActivity_edit_profile_update_nickname));
        mEditText = (EditText) findViewById(R.id.edit);
        mTextPrice = (TextView) findViewById(R.id.editprice);
        // The incoming name is also cut to 20 below, so setSelection(name.length()) stays within
        // the text the filter allows.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        findViewById(R.id.btn_save).setOnClickListener(this);
        String name = getIntent().getStringExtra("sign");

        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 20) {
                name = name.substring(0, 20);
            }
            mEditText.setText(name);
            mEditText.setSelection(name.length());

        }

        // Built before the cost check, so it is formatted even when the no-cost text is shown
        // instead.
        String priceText = WordUtil.getString(R.string.EditNameActivity_edit_profile_sale_des,
                AppConfig.getInstance().getCoinName(),
                AppConfig.getInstance().getUserBean().getChangeNameCost());

        if(AppConfig.getInstance().getUserBean().getChangeNameCost() <= 0){

            mTextPrice.setText(R.string.EditNameActivity_edit_profile_name_1);
        }else{
            mTextPrice.setText(priceText);
        }
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        // Trimmed first, so a name of only spaces counts as empty and is rejected.
        final String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(WordUtil.getString(R.string.EditNameActivity_edit_profile_name_hint));
            return;
        }
        // Build the JSON with a serializer so quotes in the nickname are escaped
        JSONObject fields = new JSONObject();
        fields.put("user_nicename", content);
        HttpUtil.updateFields(fields.toJSONString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // If code is 0 but info is empty, nothing happens: no toast, no result, and
                    // the screen stays open.
                    if (info.length > 0) {
                        // info[0] is parsed as a JSON object, and its "msg" field is what gets
                        // shown.
                        JSONObject obj = JSON.parseObject(info[0]);
                        ToastUtils.show(obj.getString("msg"));
                        UserBean userBean = AppConfig.getInstance().getUserBean();
                        if (userBean != null) {
                            userBean.setUserNiceName(content);
                        }
                        // The launching intent is reused as the result, with "sign" overwritten by
                        // the new name.
                        Intent intent = getIntent();
                        intent.putExtra("sign", content);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("updateFields");
        super.onDestroy();
    }
}
