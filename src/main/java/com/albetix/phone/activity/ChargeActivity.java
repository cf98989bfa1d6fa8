/*
 * Shows the recharge screen. On start, and whenever a ThirdEvent arrives, it fetches the pay
 * configuration and stores the current pay region and the supported region list as static data on
 * CountryFilterActivity. It then updates the region name and flag, the notice marquee and a
 * 4-column grid of charge classes, and shows a RechargeMethodFragment for the first class when
 * there is one. Tapping a grid item swaps in the fragment for that class; tapping the region row
 * opens CountryFilterActivity with page 3. The activity registers with EventBus in main() and
 * unregisters in onDestroy().
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ChargeAdapter;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.dialog.RechargeMethodFragment;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeActivity extends AbsActivity {
    private ChargeAdapter mChargeAdapter;
    private RecyclerView chargeList;
    private TextView textView01;
    private ConstraintLayout messageCon;
    private ImageView mcountryImg;
    private TextView mcountryName;
    private RelativeLayout mpayRegion;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge2;
    }


    @Override
    protected void main() {
        mpayRegion = findViewById(R.id.payRegion);
        mcountryImg = findViewById(R.id.countryImg);
        mcountryName = findViewById(R.id.countryname);
        // Registered before the first request so that onEventMain can receive events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // Shows the region cached from an earlier fetch, if any, before the new config arrives.
        updateCountryView();
        mpayRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargeActivity.this, CountryFilterActivity.class);
                intent.putExtra("page", 3);
                startActivity(intent);
            }
        });
        updateData();
    }
    /**
     * Reads the static selected pay region and shows its name and icon; the views stay unchanged
     * when no region is set.
     */
    private void updateCountryView() {
        CountryDataBean countryDataBean = CountryFilterActivity.getSelectedPayRegion();
        if(countryDataBean != null){
            mcountryName.setText(countryDataBean.getName());
            Glide.with(mContext)
            .load(countryDataBean.getIcon())
            .into(mcountryImg);
        }
    }

    private void updateData() {
        HttpUtil.getPayConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A missing or empty payload leaves the screen as it was.
                if (info == null || info.length <= 0) {
                    return;
                }

                // Any parse or missing-field failure below is caught and printed, and whatever was
                // updated before the failure stays.
                try {
                    if (TextUtils.isEmpty(info[0])) {
                        return;
                    }
                    //解析json
                    JSONObject obj = JSON.parseObject(info[0]);
                    CountryDataBean currentPayRegion = JSON.parseObject(obj.getString("pay_current_region"), CountryDataBean.class);
                    // Stored before updateCountryView so the header shows the server's current
                    // region.
                    CountryFilterActivity.setSelectedPayRegion(currentPayRegion);
                    List<CountryDataBean> supportRegions = JSON.parseArray(obj.getString("pay_support_regions"), CountryDataBean.class);
                    CountryFilterActivity.mDataListPay = new ArrayList<>(supportRegions);
                    updateCountryView();
                    // The same JSON object is mapped again, this time into the full config bean
                    // for the marquee and charge classes.
                    ChargeConfigBean chargeConfigBean = JSON.toJavaObject(obj, ChargeConfigBean.class);
                    messageCon = findViewById(R.id.message_con);
                    textView01 = findViewById(R.id.textView01);
                    chargeList = findViewById(R.id.charge_list);

                    List<String> marqueeMsgs = chargeConfigBean.getData().getMarquee().getMsg();
                    // Only the first marquee message is shown, and the container is hidden when
                    // there are none; setSelected(true) lets a TextView with marquee ellipsizing
                    // scroll.
                    if (marqueeMsgs.size() == 0) {
                        messageCon.setVisibility(View.GONE);
                    } else {
                        messageCon.setVisibility(View.VISIBLE);
                        textView01.setText(marqueeMsgs.get(0));
                        textView01.setSelected(true);
                    }
                    // Tapping the notice opens a dialog with the full text currently in
                    // textView01.
                    messageCon.setOnClickListener(v -> new TipDialog2(mContext, WordUtil.getString(R.string.ChargeActivity_Import_notice), textView01.getText().toString())
                            .setTipOnClickListener(dialog -> dialog.dismiss())
                            .show());

                    // Scrolling is disabled on both axes, so the four-per-row grid never scrolls
                    // on its own.
                    chargeList.setLayoutManager(new GridLayoutManager(mContext, 4) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;   // 禁止垂直滚动
                        }

                        @Override
                        public boolean canScrollHorizontally() {
                            return false;   // 禁止水平滚动
                        }
                    });
                    mChargeAdapter = new ChargeAdapter(R.layout.item_charge, chargeConfigBean.getData().getChargeClass());
                    // position indexes the same charge class list that was given to the adapter.
                    mChargeAdapter.setOnClickListener(position -> {
                        RechargeMethodFragment fragment = RechargeMethodFragment.newInstance(chargeConfigBean.getData().getChargeClass().get(position));
                        change(fragment);
                    });
                    chargeList.setAdapter(mChargeAdapter);
                    List<ChargeConfigBean.DataBean.ChargeClassBean> chargeClassBeans = chargeConfigBean.getData().getChargeClass();
                    if (chargeClassBeans == null || chargeClassBeans.size() < 0) {
                        return;
                    }
                    // Selects the first class by default; get(0) on an empty list throws and is
                    // caught here, which leaves no fragment shown.
                    try {
                        //默认进入第一个
                        RechargeMethodFragment fragment = RechargeMethodFragment.newInstance(chargeClassBeans.get(0));
                        change(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Runs on the main thread. It rereads the stored region and refetches the config so the charge
     * options match the region.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CountryFilterActivity.ThirdEvent event){
        String  message = event.getMessgae();
        Log.e("","onEventMain: "+ message);
        updateCountryView();
        updateData();

    }



    private void change(RechargeMethodFragment fragment) {
        // Replaces whatever fragment is in R.id.fragment; commitAllowingStateLoss lets the swap go
        // through even after state has been saved, for example when the config response arrives
        // late.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("getPayConfig");
        // Pairs with the register call in main(); EventBus keeps a reference to a registered
        // subscriber until it is unregistered.
        EventBus.getDefault().unregister(this);
    }


}
