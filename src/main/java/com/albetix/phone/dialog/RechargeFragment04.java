/*
 * Builds the pay-on-behalf recharge page for one payment model: the user's uid with a copy button,
 * a description, optional rich text, and a list of agent users. newInstance stores the model in
 * the arguments, and onViewCreated reads it back and scans its sub-entries. That scan picks the
 * rich text entry, decides whether to show it, and finds the insteadClass entry whose users feed
 * ChargeAdapter5. Tapping an agent's QQ, WeChat or Alipay item calls the adapter's toPayPage, but
 * only after a bind-phone prompt when no mobile number is bound. An amount field is also trimmed
 * to two decimal places as the user types.
 */
package com.albetix.phone.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.adapter.ChargeAdapter5;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.WordUtil;

public class RechargeFragment04 extends Fragment {
    private ChargeAdapter5 mChargeAdapter;
    private TextView textView09;
    private TextView textView10;
    /**
     * ViewStub that holds the WebView layout. It is inflated only on the WebView branch below, and
     * each view creation starts from a fresh stub.
     */
    private ViewStub textView1110;
    private TextView textView011;
    private TextView textView021;
    private EditText editText;
    private RecyclerView recyclerView2;
    /**
     * Last richtextClass entry found by the scan in onViewCreated; its content is the HTML that
     * gets shown.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mRichTextBean;
    /**
     * Last insteadClass entry found by the scan; its content's users list backs both the adapter
     * and the position lookup on click.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mChannelClass;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mData;

    /**
     * The model travels in the arguments under "KEY". onViewCreated reads it each time the view is
     * created.
     */
    public static RechargeFragment04 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean channelClass) {
        RechargeFragment04 rechargeFragment04 = new RechargeFragment04();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", channelClass);
        rechargeFragment04.setArguments(bundle);
        return rechargeFragment04;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.recharge4_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView09 = view.findViewById(R.id.textView09);
        textView011 = view.findViewById(R.id.textView011);
        textView021 = view.findViewById(R.id.textView021);
        recyclerView2 = view.findViewById(R.id.recyclerView2);
        textView10 = view.findViewById(R.id.textView10);
        textView1110 = view.findViewById(R.id.textView1110);
        editText = view.findViewById(R.id.editText);
        // The uid is appended straight after the title string, with no separator.
        textView011.setText(WordUtil.getString(R.string.PayInstead_accountTitle) + AppConfig.getInstance().getUid());
        textView021.setOnClickListener(view1 -> {
            CommonUtil.copy(getContext(),AppConfig.getInstance().getUid());
            ToastUtils.show(WordUtil.getString(R.string.publictool_copy_success));
        });
        mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");
        // A missing model stops setup here, leaving only the uid title and the copy button wired.
        if (mData == null) return;
        //描述
        if (TextUtils.isEmpty(WordUtil.getString(R.string.publictool_des))){
            textView09.setVisibility(View.GONE);
        }else {
            textView09.setVisibility(View.VISIBLE);
            textView09.setText(" " + WordUtil.getString(R.string.charge4_desDetail, AppConfig.getInstance().getCoinName()) + " ");
        }


        // needRichText ends true only when a richtextClass entry follows the last reqClass entry.
        // [req, rich] gives true. [rich, req] gives false. [rich] alone gives false. [req, rich,
        // req] gives false. mRichTextBean and mChannelClass keep the last matching entry of their
        // type.
        boolean needRichText = false;
        boolean haveReq = false;
        boolean haveRichText = false;
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean bean : mData.getSubContent()) {
            if (bean.getType().equals("richtextClass")) {
                mRichTextBean = bean;
                if (haveReq) {
                    needRichText = true;
                }
                haveRichText = true;
            } else if (bean.getType().equals("reqClass")) {
                if (haveRichText) {
                    needRichText = false;
                }
                haveReq = true;
            } else if (bean.getType().equals("insteadClass")){
                mChannelClass = bean;
            }
        }


        // This plain text stays visible when no rich text is shown. It is replaced by HTML on SDK
        // 21 to 23 and hidden when the WebView is used.
        textView10.setText(WordUtil.getString(R.string.charge4_desDetail1, AppConfig.getInstance().getCoinName()));



        //富文本
        if (needRichText) {

            //android 5.0 5.1 6.0 用TextView展示富文本，其他版本用WebView
            if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22 ||  Build.VERSION.SDK_INT == 23){
                textView1110.setVisibility(View.GONE);
                textView10.setVisibility(View.VISIBLE);
                textView10.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            }else {
                // inflate() swaps the stub for its layout and returns the inflated root, so the
                // WebView has to be looked up inside that root.
                View inflateView = textView1110.inflate();
                WebView webView = inflateView.findViewById(R.id.webView);
                //设置编码格式
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                textView10.setVisibility(View.GONE);
                // Once the stub has been inflated, setVisibility on it is forwarded to the
                // inflated view.
                textView1110.setVisibility(View.VISIBLE);
                // A null base URL and history URL are passed; the HTML string is loaded as
                // text/html in UTF-8, matching the default encoding set above.
                webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
            }

        } else {
            textView1110.setVisibility(View.GONE);
            textView10.setVisibility(View.VISIBLE);

        }
        // The adapter's list is the users list of the insteadClass entry chosen by the scan above.
        mChargeAdapter = new ChargeAdapter5(R.layout.item_recharges_mode4, mChannelClass.getContent().getUsers());
        // Child ids map to pay channels: item2 goes to 0 with the QQ value, item3 to 1 with
        // WeChat, and item4 to 2 with Alipay; any other child does nothing. An unbound phone first
        // gets a TipDialog5, whose left button opens BindPhoneNumberActivity and whose right
        // button runs the same mapping.
        mChargeAdapter.setOnItemChildClickListener((adapter, childView, position) ->
        {
            if (!AppConfig.getInstance().getIsBindMobile()) {
                TipDialog5 vPhone = new TipDialog5();
                vPhone.setTitle(WordUtil.getString(R.string.WithDrawActivityChargeTips));
                vPhone.setContact(WordUtil.getString(R.string.WithDrawActivityBindPhone));
                vPhone.setLeft(WordUtil.getString(R.string.WithDrawActivityBindPhone2));
                vPhone.setRight(WordUtil.getString(R.string.WithDrawActivityContinueCharge));
                vPhone.setmOnClickListener(new TipDialog5.onClickListener() {
                    @Override
                    public void onLeft() {
                        vPhone.dismiss();
                        getActivity().startActivity(new Intent(getActivity(), BindPhoneNumberActivity.class));
                    }

                    @Override
                    public void onRight() {
                        vPhone.dismiss();

                        // The user is looked up by the clicked position only once the dialog's
                        // right button is pressed.
                        ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo ua = mChannelClass.getContent().getUsers().get(position);
                        if (childView.getId() == R.id.item2) {
                            mChargeAdapter.toPayPage(0, ua.getQq());
                        } else if (childView.getId() == R.id.item3) {
                            mChargeAdapter.toPayPage(1, ua.getWechat());
                        } else if (childView.getId() == R.id.item4) {
                            mChargeAdapter.toPayPage(2, ua.getAlipay());
                        }
                    }
                });
                // Shown through the child fragment manager with an empty tag, so it is tied to
                // this fragment's lifecycle.
                vPhone.show(getChildFragmentManager(), "");
            } else {
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo ua = mChannelClass.getContent().getUsers().get(position);
                if (childView.getId() == R.id.item2) {
                    mChargeAdapter.toPayPage(0, ua.getQq());
                } else if (childView.getId() == R.id.item3) {
                    mChargeAdapter.toPayPage(1, ua.getWechat());
                } else if (childView.getId() == R.id.item4) {
                    mChargeAdapter.toPayPage(2, ua.getAlipay());
                }
            }
        });
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setAdapter(mChargeAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //小数点后最多保留两位
                if (s.toString().contains(".")) {
                    // Counts the digits after the first dot. For "12.345", the length is 6 and the
                    // dot is at 2, so 6-1-2=3, which is more than 2; the text is cut to indexes
                    // 0..4, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        // setText fires this watcher again. That second pass sees only two
                        // decimals and stops, so the trimming does not loop.
                        editText.setText(s);
                        // Puts the cursor at the end, since setText would otherwise move it.
                        editText.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (".".equals(s.toString())){

                    }
                }
            }


        });
    }
}
