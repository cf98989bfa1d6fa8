package com.albetix.phone.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ContactInfoAdapter;
import com.albetix.phone.bean.APPListBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

//编辑 联系方式

public class EditContactActivity extends AbsActivity implements View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_contact;
    }
    private ContactInfoAdapter mAdapter;
    private XRecyclerView recyclerView;
    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.activity_edit_profile_mycontact));
        findViewById(R.id.btn_save).setOnClickListener(this);
        recyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mAdapter = new ContactInfoAdapter(AppConfig.getInstance().getAppListItemList(), mContext);
        recyclerView.setAdapter(mAdapter);
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(manager);

    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }

        LmiotDialog.show(this);
        // Sends one request per contact entry, skipping entries whose edit text is "-". The screen
        // closes when the last index is handled: directly if that entry was skipped, or in its
        // request callback when that save worked.
        for(int i=0;i<AppConfig.getInstance().getAppListItemList().size();i++)
        {
            APPListBean bean = AppConfig.getInstance().getAppListItemList().get(i);
            if(bean.getContentEdit().equals("-"))
            {
                if(i == AppConfig.getInstance().getAppListItemList().size() - 1 ){
                    LmiotDialog.hidden();
                    finish();
                }
                continue;
            }
            // The local info is overwritten before the request is sent; a refused save puts the
            // old value back.
            String oldInfo = bean.getInfo();
            bean.setInfo(bean.getContentEdit());
            // Effectively final copy of i, so the callback can tell whether it belongs to the last
            // entry.
            int index = i;
            HttpUtil.updateContacts(bean.getContentEdit(), bean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        Log.e("updateContacts",msg);
                    } else {
                        bean.setInfo(oldInfo);
                        ToastUtils.show(msg);
                    }
                    // Only the last entry's callback hides the dialog, and it finishes only when
                    // that save worked. Callbacks for earlier entries do nothing else.
                    if (index == AppConfig.getInstance().getAppListItemList().size() - 1 ){
                        LmiotDialog.hidden();
                        if (code == 0) {
                            EditContactActivity.this.finish();
                        }
                    }
                }

                @Override
                public void onError() {
                    if (index == AppConfig.getInstance().getAppListItemList().size() - 1 ){
                        LmiotDialog.hidden();
                        EditContactActivity.this.finish();
                    }
                }
            });

        }
    }


    @Override
    protected void onDestroy() {
        HttpUtil.cancel("updateFields");
        super.onDestroy();
    }
}
