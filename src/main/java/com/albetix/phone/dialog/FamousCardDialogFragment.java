/*
 * The caller sets the live uid, avatar and name before showing the dialog. onActivityCreated fills
 * the header, builds a list adapter for contact entries and requests them with getLiveContact. On
 * code 0 the parsed list replaces the adapter's data; any other code shows the message as a toast.
 * Tapping a row passes its info text to CommonUtil.copy and shows the copied toast. onDestroy
 * cancels the request by its tag.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.APPListBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 主播名片：头像、昵称和主播填写的联系方式，点击一条复制
 */
public class FamousCardDialogFragment extends AbsDialogFragment {

    /**
     * These three fields are read in onActivityCreated, so their setters must run before the
     * dialog is shown.
     */
    private String mLiveuid;
    private String mAvatar;
    private String mNameStr;

    public void setLiveuid(String liveuid) {
        mLiveuid = liveuid;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setNameStr(String nameStr) {
        mNameStr = nameStr;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_famous_card;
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
        ImgLoader.display(mAvatar, (ImageView) mRootView.findViewById(R.id.avatar));
        ((TextView) mRootView.findViewById(R.id.name)).setText(mNameStr);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BaseQuickAdapter<APPListBean, BaseViewHolder> adapter = new BaseQuickAdapter<APPListBean, BaseViewHolder>(R.layout.item_famous_card) {
            @Override
            protected void convert(BaseViewHolder helper, APPListBean item) {
                helper.setText(R.id.title, item.getApp_name());
                helper.setText(R.id.content, item.getInfo());
                ImgLoader.display(item.getApp_logo(), (ImageView) helper.getView(R.id.logo));
            }
        };
        // The entry is read back from the adapter by position, so a tap acts on the row as it is
        // currently shown.
        adapter.setOnItemClickListener((a, view, position) -> {
            CommonUtil.copy(mContext, ((APPListBean) a.getItem(position)).getInfo());
            ToastUtils.show(WordUtil.getString(R.string.famous_card_copied));
        });
        recyclerView.setAdapter(adapter);
        HttpUtil.getLiveContact(mLiveuid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info arrives as strings, each one a JSON object. Arrays.toString joins them
                    // as "[a, b]", so fastjson can parse the whole array in one call; two objects
                    // become a two-element list.
                    List<APPListBean> list = JSON.parseArray(Arrays.toString(info), APPListBean.class);
                    // setNewData replaces any earlier list rather than appending to it.
                    adapter.setNewData(list);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the request started in onActivityCreated, keyed by the "getLiveContact" tag,
        // before the fragment itself is destroyed.
        HttpUtil.cancel("getLiveContact");
        super.onDestroy();
    }
}
