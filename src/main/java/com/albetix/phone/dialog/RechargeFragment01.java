/*
 * Builds a deposit form from the ModelsBean handed in through newInstance and turns the user's
 * choices into a new order request. onViewCreated sorts the bean's sub-content entries by type,
 * then fills in the currency symbol, the bonus text, the amount range, a grid of quick amounts,
 * the rich-text notice and the list of bank accounts to transfer to. Watchers on the amount and
 * name fields keep mSelectMoney, the bonus preview, the converted coin amount and the submit
 * button's enabled state in step with each edit. A submit tap checks the amount, name, bank and
 * phone binding in order, and onShowTip then confirms the transfer and calls HttpUtil.newOrder.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.activity.RechargeResultActivity;
import com.albetix.phone.adapter.ChargeAdapter3;
import com.albetix.phone.adapter.ChargeAdapter4;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.bean.ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean;
import com.albetix.phone.fragment.BaseFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RechargeFragment01 extends BaseFragment implements View.OnClickListener {

    private ConstraintLayout con1;
    private EditText editText;
    private EditText textView06;
    private TextView chargeTip;
    private RelativeLayout mGiftInfoView;
    private ImageView image01;
    private TextView textView01;
    private TextView textView02;
    private RecyclerView recyclerView;
    private TextView textView03;
    private TextView textView04;
    private TextView textView05;
    private EditText textView08;
    private TextView textView07;
    private TextView textView09;
    private RecyclerView recyclerView2;

    private ViewStub textView10;
    private TextView textView101;

    private TextView textView11;
    private ViewStub textView1110;
    private TextView textView12;

    private ChargeAdapter3 mChargeAdapter3;
    private ChargeAdapter4 mChargeAdapter4;
    /**
     * Bounds parsed from the amount range in onViewCreated. They stay 0 when that range list is
     * empty, and both the amount watcher and the submit check compare against them.
     */
    private double mMaxCharge = 0;
    private double mMinCharge = 0;
    /**
     * Amount string that is sent to newOrder. Quick-amount taps and the amount watcher write it,
     * and the watcher sets it to "0.00" when the field is empty or holds only ".".
     * resetCurreny_unit replaces an empty value with "0" so Float.parseFloat never sees "".
     */
    private String mSelectMoney = "";
    private boolean canClick = true;

    private TextView mCurreny_unit;

    private  ModelsBean mData;
    private ModelsBean.SubContentBean mAmountBean;//充值金额
    private ModelsBean.SubContentBean mTransferBean;//转卡信息
    private ModelsBean.SubContentBean mRichTextBean;//富文本
    private ModelsBean.SubContentBean.ContentBean.BankInfo mSelectedBankInfo;//选定的银行信息
    /**
     * mChannelClass supplies the currency unit, tip, discount settings, exchange rate and channel
     * ID. The view setup, resetCurreny_unit and the amount watcher branch on it being null.
     */
    private ModelsBean.SubContentBean mImportTipClass;
    private ModelsBean.SubContentBean mChannelClass;

    /**
     * Puts the bean in the arguments under "KEY" so it survives fragment recreation; onViewCreated
     * reads it back under the same key. A null bean is accepted, and then onViewCreated stops
     * after binding views because no amount entry is found.
     */
    public static RechargeFragment01 newInstance(@Nullable ModelsBean data) {
        RechargeFragment01 fragment = new RechargeFragment01();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.deposit_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        con1 = view.findViewById(R.id.con1);
        textView01 = view.findViewById(R.id.textView01);
        textView02 = view.findViewById(R.id.textView02);
        recyclerView = view.findViewById(R.id.recyclerView);
        editText = view.findViewById(R.id.editText);
        textView06=view.findViewById(R.id.textView06);
        textView08=view.findViewById(R.id.textView08);

        mGiftInfoView=view.findViewById(R.id.relative_layout);
        image01 = view.findViewById(R.id.image01);
        textView03 = view.findViewById(R.id.textView03);
        textView04 = view.findViewById(R.id.textView04);
        textView05 = view.findViewById(R.id.textView05);
        textView07 = view.findViewById(R.id.textView07);
        textView09 = view.findViewById(R.id.textView09);

        recyclerView2 = view.findViewById(R.id.recyclerView2);

        textView10 = view.findViewById(R.id.textView10);
        textView1110 = view.findViewById(R.id.textView1110);
        textView101 = view.findViewById(R.id.textView10_1);

        textView11 = view.findViewById(R.id.textView11);
        chargeTip= view.findViewById(R.id.chargeTip);
        // This listener is replaced by the lambda set on textView11 near the end of onViewCreated,
        // so the empty onClick does not handle the submit button.
        view.findViewById(R.id.textView11).setOnClickListener(this);

        textView12 = view.findViewById(R.id.textView12);
        mCurreny_unit= view.findViewById(R.id.curreny_unit);

        // getArguments() is used without a null check, so the fragment has to be created through
        // newInstance.
        mData= (ModelsBean) getArguments().getSerializable("KEY");
        // Entry order decides needRichText: it ends up true only when a richtextClass entry comes
        // after the last reqClass entry. For example, [reqClass, richtextClass] gives true,
        // [richtextClass, reqClass] gives false and [reqClass, richtextClass, reqClass] gives
        // false. When a type repeats, the later entry overwrites the earlier one, so mRichTextBean
        // is always the last rich-text entry. Unknown types are ignored.
        boolean needRichText=false;
        boolean hasReqClass=false;
        boolean hasRichText=false;
        if(mData != null){
            for(ModelsBean.SubContentBean bean:mData.getSubContent()){
                if(bean.getType().equals("chosseAmountClass")){
                    mAmountBean=bean;
                }else if(bean.getType().equals("transferClass")){
                    mTransferBean=bean;
                }else if(bean.getType().equals("richtextClass")){
                    if(hasReqClass){//reqClass之后的富文本才显示
                        needRichText=true;
                    }
                    mRichTextBean=bean;
                    hasRichText=true;
                }else if(bean.getType().equals("importTipClass")){
                    mImportTipClass=bean;
                }else if(bean.getType().equals("channelClass")){
                    mChannelClass=bean;
                }else if(bean.getType().equals("reqClass")){
                    hasReqClass=true;
                    if(hasRichText){
                        needRichText=false;
                    }
                }
            }
        }

        // Without an amount entry, nothing below runs: no listeners, adapters or texts are set,
        // and the submit button never gets its validating click handler.
        if(mAmountBean ==null) {
            return;
        }

        String finalSymbolMoney;
        // No channel, or a null or empty currency unit, falls back to the yen/yuan sign.
        if (mChannelClass == null || mChannelClass.getContent().getCurreny_unit() == null || mChannelClass.getContent().getCurreny_unit().length() <= 0) {
            finalSymbolMoney = "\u00a5";
        } else {
            finalSymbolMoney=mChannelClass.getContent().getCurreny_unit();
        }
        textView01.setText(finalSymbolMoney);
        if(mChannelClass!=null){
            if (!TextUtils.isEmpty(mChannelClass.getContent().getTip())) {
                chargeTip.setText(mChannelClass.getContent().getTip());
                chargeTip.setVisibility(View.VISIBLE);
            } else {
                chargeTip.setVisibility(View.GONE);
            }
            // Discount type 0 hides the gift row, 1 is a fixed bonus for each base amount, and 2
            // is a percentage with a cap. For example, type 1 with base 100 and give 5 formats as
            // "100" and "5.00", and type 2 with rate 3.5 formats as "3.50%". Any other type clears
            // both texts but leaves the gift row visible.
            if(mChannelClass.getContent().getDiscount_type()==0){
                mGiftInfoView.setVisibility(View.GONE);
                textView03.setText("");
                textView09.setText("");
            }else if(mChannelClass.getContent().getDiscount_type()==1){
                String text=WordUtil.getString(R.string.RechargeFragment01ChargeGive,
                        String.format(Locale.ENGLISH,"%d",mChannelClass.getContent().getDiscount_each_base()),
                        String.format(Locale.ENGLISH,"%.2f",mChannelClass.getContent().getDiscount_each_give()),
                        finalSymbolMoney,finalSymbolMoney);
                textView03.setText(text);
                textView09.setText(text);
            }else if(mChannelClass.getContent().getDiscount_type()==2){
                String text=WordUtil.getString(R.string.RechargeFragment01ChargeReward,
                        String.format(Locale.ENGLISH,"%.2f%%",mChannelClass.getContent().getDiscount_rate()),
                        String.format(Locale.ENGLISH,"%d",mChannelClass.getContent().getDiscount_maxamount()),
                        finalSymbolMoney);
                textView03.setText(text);
                textView09.setText(text);
            }else{
                textView03.setText("");
                textView09.setText("");
            }
        }else{
            //没有渠道信息
            mGiftInfoView.setVisibility(View.GONE);
        }

        // checkButton reads con1's visibility to decide whether the amount field must be filled
        // before the button is enabled.
        if(mAmountBean.getContent().isOpenCustom()){//自定义充值金额
            con1.setVisibility(View.VISIBLE);
        }else{
            con1.setVisibility(View.GONE);
        }

        // The range is stored as strings, with index 0 as the minimum and index 1 as the maximum,
        // so a non-empty list must hold at least two entries. For example, "100" and "5000" show
        // as 100.00 and 5000.00 with the symbol.
        if(mAmountBean.getContent().getAmountRange().size()>0){
            mMinCharge = Double.parseDouble(mAmountBean.getContent().getAmountRange().get(0));
            mMaxCharge = Double.parseDouble(mAmountBean.getContent().getAmountRange().get(1));
            textView02.setText(WordUtil.getString(R.string.RechargeFragment01ChargeRange,
                    String.format(Locale.ENGLISH,"%.2f",mMinCharge),
                    String.format(Locale.ENGLISH,"%.2f",mMaxCharge),
                    finalSymbolMoney));
        }

        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> list= mAmountBean.getContent().getQuick_amount();
        mChargeAdapter3 = new ChargeAdapter3(R.layout.item_charge_3, list);
        // Four columns, with scrolling turned off in both directions so the grid never scrolls on
        // its own.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4) {
            /**
             * 禁止滑动
             */
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // Preselects the first quick amount so a valid amount exists before any tap.
        if (mAmountBean.getContent().getQuick_amount().size()>0) {
            mSelectMoney = mAmountBean.getContent().getQuick_amount().get(0).getTitle();
            resetCurreny_unit();
        }
        // The amount watcher is attached further down, so this setText does not fire it. That is
        // why mSelectMoney and the coin preview are updated by hand here, and why no bonus preview
        // is shown for the preselected amount.
        if (list != null && list.size() != 0) {
            ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount bean = list.get(0);
            editText.setText(bean.getTitle());
            mSelectMoney = bean.getTitle();
            resetCurreny_unit();
        }
        // By the time a tap happens, the watcher is attached, so setText already recomputes
        // mSelectMoney, the bonus and the button state; the next two lines write the same values
        // again.
        mChargeAdapter3.setOnClickListener((position, bean) -> {
            editText.setText(bean);
            mSelectMoney = bean;
            resetCurreny_unit();
        });
        recyclerView.setAdapter(mChargeAdapter3);

        editText.addTextChangedListener(new TextWatcher() {// 限制小数点后两位
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the text to two decimals. For example, with "12.345" the dot is at index 2
                // and 6 - 1 - 2 = 3 > 2, so the text becomes "12.34". The setText re-enters this
                // watcher, but the trimmed text passes the check, so it does not loop. The cursor
                // is then moved to the end.
                if ((s.toString().contains("."))&&(s.length() - 1 - s.toString().indexOf(".") > 2)) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Double.parseDouble would throw on "" or ".", so both are treated as a zero
                // amount and the bonus preview is cleared. An input such as "1." reaches the else
                // branch and parses as 1.0.
                if (TextUtils.isEmpty(s.toString()) || ".".equals(s.toString())) {
                    mSelectMoney = "0.00";
                    textView04.setText("");
                    resetCurreny_unit();
                } else {
                    double d = Double.parseDouble(s.toString());
                    // Going over the maximum only shows a toast; the amount is still kept, and the
                    // submit click is what rejects it.
                    if (d > mMaxCharge) {
                        ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeMax) + mMaxCharge);
                    }
                    mSelectMoney = s.toString();
                    resetCurreny_unit();

                    if(mChannelClass!=null){
                        if(mChannelClass.getContent().getDiscount_type()==1){
                            // The fixed bonus is amount / base * give, and the result is divided
                            // by 100 for display. For example, amount 1000, base 100 and give 5
                            // give 1000 / 100 * 5 = 50, which shows as "0.50".
                            float give=(float) (d / (float) mChannelClass.getContent().getDiscount_each_base() * mChannelClass.getContent().getDiscount_each_give());
                            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet,String.format(Locale.ENGLISH,"%.2f",give / 100.0),finalSymbolMoney));
                        }else if(mChannelClass.getContent().getDiscount_type()==2){
                            float rate=mChannelClass.getContent().getDiscount_rate();
                            int maxAmount=mChannelClass.getContent().getDiscount_maxamount();
                            // The percentage bonus is capped at maxAmount. For example, amount
                            // 2000 at rate 3.5 gives 70; with a cap of 50 it shows "50.00".
                            float give =(float) (d*rate/100);
                            if(give>maxAmount){
                                give=maxAmount;
                            }
                            textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet,String.format(Locale.ENGLISH,"%.2f",give),finalSymbolMoney));
                        }
                    }
                }
                // Runs on every edit, including the empty case, so the button state follows the
                // amount field.
                checkButton();
            }
        });

        if(needRichText){//需要显示自定义的富文本。优先展示富文本，其次再看平台配置的公告
            // On API levels 21 to 23, the rich text goes through Html.fromHtml into textView12. On
            // other levels, the textView1110 stub is inflated and the HTML is loaded into its
            // WebView with a null base URL, so relative links have nothing to resolve against.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                textView12.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            }else{
                View view1=textView1110.inflate();
                WebView webView=(WebView) view1.findViewById(R.id.webView);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(),"text/html",  "UTF-8", null);
            }
            // Once a stub has been inflated, setVisibility on it applies to the inflated view.
            // When custom rich text is shown, both the notice text and the notice stub are hidden.
            textView101.setVisibility(View.GONE);
            textView10.setVisibility(View.GONE);
            textView12.setVisibility(View.VISIBLE);
            textView1110.setVisibility(View.VISIBLE);
        }else{
            textView1110.setVisibility(View.GONE);
            textView12.setVisibility(View.GONE);
            textView101.setVisibility(View.VISIBLE);
        }
        //显示公告的富文本
        if(!needRichText && mRichTextBean != null){
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView101.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            }else{
                View view1=textView10.inflate();
                WebView webView=(WebView) view1.findViewById(R.id.webView);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(),"text/html",  "UTF-8", null);
            }
        }


        //预先填写的昵称
        String mPayeeName= SpUtil.getInstance().getStringValue("user_Info_Name");
        if(!TextUtils.isEmpty(mPayeeName)) {
            textView06.setText(mPayeeName);
        }

        textView06.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                checkButton();

            }
        });
        // The adapter gets a null list when the transfer entry or its content is missing.
        // Otherwise the first bank is preselected so the bank check on submit passes without a
        // tap.
        mChargeAdapter4 = new ChargeAdapter4(R.layout.item_charge_4, mTransferBean == null || mTransferBean.getContent() == null ? null : mTransferBean.getContent().getList());
        if(mTransferBean!=null&&mTransferBean.getContent()!=null&&mTransferBean.getContent().getList()!=null&&mTransferBean.getContent().getList().size()>0) {
            mSelectedBankInfo = mTransferBean.getContent().getList().get(0);
        }
        mChargeAdapter4.setOnClickListener((position, bean) -> {
            mSelectedBankInfo = bean;
            ToastUtils.show(position);
        });
        // Each of the three child views copies a field of mSelectedBankInfo, whatever the row
        // position. The success toast is shown after the switch for every child click.
        mChargeAdapter4.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.textView05://卡号
                        CommonUtil.copy(Objects.requireNonNull(getContext()), mSelectedBankInfo.getBankNum());
                        break;
                    case R.id.textView06:
                        CommonUtil.copy(Objects.requireNonNull(getContext()), mSelectedBankInfo.getBankOwn());
                        break;
                    case R.id.textView07:
                        CommonUtil.copy(Objects.requireNonNull(getContext()), mSelectedBankInfo.getBankName());
                        break;
                }
                ToastUtils.show(WordUtil.getString(R.string.publictool_copy_success));
            }
        });
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setAdapter(mChargeAdapter4);


        // The checks run in a fixed order, and the first failure shows a toast and stops. For
        // example, with min 100 and max 5000, "50" fails the range check before the name is looked
        // at.
        textView11.setOnClickListener(v -> {
            // Returns early when noMoreClick() reports true.
            if(noMoreClick()){
                return;
            }

            final String payeeName=textView06.getText().toString().trim();//充值昵称

            if(mSelectMoney==null||mSelectMoney.equals("")){
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                return;
            }else if(Double.parseDouble(mSelectMoney) < mMinCharge|| Double.parseDouble(mSelectMoney) > mMaxCharge){
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeRange,
                        String.format(Locale.ENGLISH,"%.2f",mMinCharge),
                        String.format(Locale.ENGLISH,"%.2f",mMaxCharge),
                        finalSymbolMoney));
                return;
            }
            if(TextUtils.isEmpty(payeeName)) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeNameEmptyAlert));
                return;
            }
            if(mSelectedBankInfo==null){
                ToastUtils.show(WordUtil.getString(R.string.WithdrawActivitySelectBankAccount));
                return;
            }
            // When the phone is not bound, the left button opens the binding screen and the right
            // button goes on to the same confirmation as a bound user, with the same payee name.
            if (!AppConfig.getInstance().getIsBindMobile()) {
                TipDialog5 vPhone=new TipDialog5();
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
                        onShowTip(payeeName);
                    }
                });
                vPhone.show(getChildFragmentManager(), "");
            } else {
                onShowTip(payeeName);
            }
        });
    }



    /**
     * Shows the confirmation dialog; its single callback dismisses it, shows the loading dialog
     * and sends the order with mSelectMoney, the channel ID, the payee name and textView08's text.
     * It reads mChannelClass without a null check, so it needs a channel entry. onSuccess hides
     * the loading dialog and caches the name whatever the code is; code 0 opens the result screen,
     * and any other code shows msg. onError() hides the loading dialog, while onError(Response)
     * only calls super.
     */
    public void onShowTip(final String payeeName) {
        TipDialog4 dialog=new TipDialog4();
        dialog.setContact(WordUtil.getString(R.string.afterTranferAndSubmitOrder));

        dialog.setLeft(WordUtil.getString(R.string.noCharge));
        dialog.setRight(WordUtil.getString(R.string.FinishedCharge));
        dialog.setmOnClickListener(() -> {
            dialog.dismiss();
            LmiotDialog.show(getContext(),WordUtil.getString(R.string.ChargingRequest));
            final int channelID=mChannelClass.getContent().getChannelID();

            HttpUtil.newOrder(mSelectMoney,channelID,payeeName,
                    textView08.getText().toString(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            LmiotDialog.hidden();
                            //缓存昵称
                            String nickName = textView06.getText().toString();
                            if (!TextUtils.isEmpty(nickName)) {
                                SpUtil.getInstance().setStringValue("user_Info_Name", nickName);
                            }
                            if (code == 0) {
                                RechargeResultActivity.forward(getActivity());
                            }else{
                                ToastUtils.show(msg);
                            }
                        }

                        @Override
                        public void onError() {
                            LmiotDialog.hidden();

                        }

                        @Override
                        public void onError(Response<JsonBean> response) {
                            super.onError(response);

                        }
                    });
        });
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * Shows the selected amount in coins: amount / exchange rate, floored to two decimals. For
     * example, "100" at rate 7 gives 100 / 7 = 14.2857, then 1428.57 floored to 1428, then 14.28.
     * The same line shows the rate as "1:" followed by the formatted rate.
     */
    private void resetCurreny_unit() {

        if(mSelectMoney.length()<1){
            mSelectMoney="0";
        }
        // Without a channel there is no exchange rate to show.
        if(mChannelClass==null){
            return;
        }

        final String txt=WordUtil.getString(R.string.curreny_unit_alert,
                AppConfig.subZeroAndDot(String.format(Locale.ENGLISH,"%.2f",
                        Math.floor(Float.parseFloat(mSelectMoney)/mChannelClass.getContent().getExchange_rate()*100)/100)),
                AppConfig.getInstance().getCoinName(),
                "1:"+AppConfig.subZeroAndDot(String.valueOf(mChannelClass.getContent().getExchange_rate())));
        mCurreny_unit.setText(txt);
    }

    /**
     * With the custom amount area visible, both the amount and the name must be non-empty;
     * otherwise only the name is needed. The amount range is not checked here but on submit.
     */
    private void checkButton() {
        boolean isEnabled = false;
        if(con1.getVisibility()==View.VISIBLE){
            if (!TextUtils.isEmpty(editText.getText().toString())
                    && !TextUtils.isEmpty(textView06.getText().toString())) {
                isEnabled = true;
            }
        }else {
            if(!TextUtils.isEmpty(textView06.getText().toString())){

                isEnabled = true;
            }
        }

        textView11.setEnabled(isEnabled);
    }

    /**
     * Empty. textView11 is registered with this listener first, but that listener is then replaced
     * by the lambda in onViewCreated, so nothing reaches this method from the shown views.
     */
    @Override
    public void onClick(View v) {
    }

}
