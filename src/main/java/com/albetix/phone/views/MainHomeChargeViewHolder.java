/*
 * Builds the recharge tab: a title bar with the chosen payment region on the left and a chat
 * button on the right, a marquee notice, a four-column grid of charge classes, and a container
 * that holds the recharge methods of one class. init finds the views, registers with EventBus and
 * wires the title bar. loadData requests the pay config, stores the current and supported regions
 * on CountryFilterActivity, refreshes the region view, fills the grid and shows the first class's
 * methods. A ThirdEvent from the region picker refreshes the region view and reloads.
 * removeTopView unregisters from EventBus, so it must follow init.
 */
package com.albetix.phone.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.adapter.ChargeAdapter;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.dialog.RechargeMethodFragment;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DisplayHelper;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeChargeViewHolder extends AbsMainChildTopViewHolder implements  ChatWindowView.ChatWindowEventsListener {

    private ConstraintLayout messageCon;
    private TextView textView01;
    private RecyclerView chargeList;
    private ChargeAdapter mChargeAdapter;
    private ChargeConfigBean mBean;
    /**
     * Kept from the latest change call.
     */
    private FragmentManager supportFragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ImageView mcountryImg;
    private TextView mcountryName;

    public MainHomeChargeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    private ChatWindowView mChatWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    public void init() {
        // The parent setup runs before the views are looked up.
        super.init();
        // Registration lets onEventMain receive ThirdEvent; removeTopView undoes it.
        EventBus.getDefault().register(this);
        messageCon = (ConstraintLayout)findViewById(R.id.message_con);
        textView01 = (TextView)findViewById(R.id.textView01);
        chargeList = (RecyclerView)findViewById(R.id.charge_list);
        CommonTitleBar titleBar=((CommonTitleBar) findViewById(R.id.titlebar));
        View leftCustomView=titleBar.getLeftCustomView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftCustomView.getLayoutParams();
        // The end margin is the screen width minus 70dp, leaving the region view about 70dp wide,
        // e.g. 1080px at density 3 gives an 870px margin.
        params.setMarginEnd(DisplayHelper.getScreenWidthPix(mContext) - DisplayHelper.dip2px(mContext, 70));
        leftCustomView.setLayoutParams(params);
        mcountryImg=leftCustomView.findViewById(R.id.countryImg);
        mcountryName=leftCustomView.findViewById(R.id.countryname);
        // Shows any region already selected before the pay config arrives.
        updateCountryView();
        leftCustomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CountryFilterActivity.class);
                // Opens the region picker with page 3; its selection comes back as a ThirdEvent.
                intent.putExtra("page", 3);
                mContext.startActivity(intent);
            }
        });
        // Same chat link handling as the game tab: fill {uid} and {name}, then open in a chooser
        // or in WebViewActivity.
        titleBar.setListener((view, action, title) -> {
            if (action==CommonTitleBar.ACTION_RIGHT_BUTTON){
                String chatServerUrl = AppConfig.getInstance().getChatServerUrl();
                if (chatServerUrl != null) {
                    if (AppConfig.getInstance().getUid() != null) {
                        chatServerUrl = chatServerUrl.replace("{uid}", AppConfig.getInstance().getUid());
                    }
                    if (AppConfig.getInstance().getUserBean() != null && AppConfig.getInstance().getUserBean().getUserNiceName() != null) {
                        chatServerUrl = chatServerUrl.replace("{name}", AppConfig.getInstance().getUserBean().getUserNiceName());
                    }
                    if (!chatServerUrl.equals("")) {
                        if(!TextUtils.isEmpty(AppConfig.applicationIdBlack)&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(chatServerUrl));
                            mContext.startActivity(Intent.createChooser(intent, ""));
                        } else {
                            WebViewActivity.forward(mContext, chatServerUrl);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the view is missing, no region is selected or the region has no name; the
     * icon is loaded only together with the name.
     */
    private void updateCountryView(){
        CountryDataBean selectedCountry = CountryFilterActivity.getSelectedPayRegion();
        if(mcountryName != null) {
            if(selectedCountry != null) {
                if(selectedCountry.getName() != null) {
                    mcountryName.setText(selectedCountry.getName());
                    Glide.with(mContext).load(selectedCountry.getIcon()).into(mcountryImg);
                }
            }
        }
    }

    /**
     * MAIN thread mode lets the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CountryFilterActivity.ThirdEvent event) {
        String messgae = event.getMessgae();
        Log.e( "", "onEventMain: " +messgae );
        // Refreshes the region label first, then reloads the pay config for the new region.
        updateCountryView();
        //设置当前页面的数据
        loadData();
    }

    @Override
    public void  removeTopView(){
        // Unregistering here balances the register call in init.
        super.removeTopView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        // A loading dialog is shown for the request, since showLoadingDialog returns true.
        HttpUtil.getPayConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    // info[0] holds the whole pay config as JSON; any exception while parsing or
                    // building the views skips the rest, caught by the outer catch.
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    CountryDataBean currentRegionBean = JSON.parseObject(jsonObject.getString("pay_current_region"), CountryDataBean.class);
                    // The current region is stored statically on CountryFilterActivity, where
                    // updateCountryView reads it back.
                    CountryFilterActivity.setSelectedPayRegion(currentRegionBean);
                    List<CountryDataBean> countryDataList = JSON.parseArray(jsonObject.getString("pay_support_regions"), CountryDataBean.class);
                    // The supported regions are copied into a new list for the picker.
                    CountryFilterActivity.mDataListPay =new ArrayList<>(countryDataList);
                    updateCountryView();

                    // The same JSON object is mapped onto ChargeConfigBean for the marquee and the
                    // charge classes.
                    mBean = JSON.toJavaObject(jsonObject, ChargeConfigBean.class);
                    List<String> msgList = mBean.getData().getMarquee().getMsg();
                    // An empty marquee list hides the bar; otherwise only the first message is
                    // shown, and setSelected(true) lets a marquee-ellipsized TextView scroll.
                    if (msgList.size() == 0) {
                        messageCon.setVisibility(View.GONE);
                    } else {
                        messageCon.setVisibility(View.VISIBLE);
                        textView01.setText(msgList.get(0));
                        textView01.setSelected(true);
                    }
                    messageCon.setOnClickListener(view -> {
                        // The dialog shows whatever text the marquee currently holds.
                        new TipDialog2(mContext,WordUtil.getString(R.string.ChargeActivity_Import_notice),textView01.getText().toString()).setTipOnClickListener(dialog -> dialog.dismiss()).show();
                    });
                    //列表
                    chargeList.setLayoutManager(new GridLayoutManager(mContext, 4) {
                        // A four-column grid with scrolling turned off in both directions, so the
                        // grid does not scroll by itself.
                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }

                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    // The adapter is built even if the list is null; the default selection below
                    // checks for null and empty.
                    List<ChargeConfigBean.DataBean.ChargeClassBean> chargeClass = mBean.getData().getChargeClass();
                    mChargeAdapter = new ChargeAdapter(R.layout.item_charge, chargeClass);
                    mChargeAdapter.setOnClickListener(position -> {
                        //跳转
                        change(RechargeMethodFragment.newInstance(chargeClass.get(position)));
                    });

                    chargeList.setAdapter(mChargeAdapter);
                    if (chargeClass != null) {
                        if (!chargeClass.isEmpty()) {
                            try {
                                // The first class is shown by default; a failure here is only
                                // logged.
                                change(RechargeMethodFragment.newInstance(chargeClass.get(0)));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }
    /**
     * Replaces whatever is in R.id.fragment; commitAllowingStateLoss does not throw if the
     * activity state was already saved, but the change may then be lost on restore. Nothing
     * happens without a context, which must be a MainActivity.
     */
    private void change(RechargeMethodFragment fragment){
        if (mContext != null) {
            supportFragmentManager = ((MainActivity) mContext).getSupportFragmentManager();
            fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {

    }

    @Override
    public void onNewMessage(NewMessageModel newMessageModel, boolean isWindowVisible) {
        // Toast only when the chat window is not on screen.
        if (!isWindowVisible)
            ToastUtils.show(WordUtil.getString(R.string.YouhaveNewMsgs));
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // Casts the context to MainActivity so the picker result returns to that activity.
        if (mContext != null) {
            ((MainActivity) mContext).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public boolean handleUri(Uri uri) {
        // Returns false for every URI.
        return false;
    }
}
