/*
 * Profile page that shows the name, ID and balance of the cached UserBean in AppConfig and opens
 * other screens from ten entries. On every resume the lifecycle listener redraws from the cache.
 * When the page is marked shown, it also refetches base info, and the callback ignores the passed
 * bean and redraws from AppConfig again. Taps are debounced. Most entries start an activity by
 * Intent, while the promotion and message entries use those activities' forward helpers.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.BillActivity;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.activity.EditContactActivity;
import com.albetix.phone.activity.EditNameActivity;
import com.albetix.phone.activity.LanguageActivity;
import com.albetix.phone.activity.MyProfitActivity;
import com.albetix.phone.activity.PopularizeActivity;
import com.albetix.phone.activity.RegionsExchangeRateChooseActivity;
import com.albetix.phone.activity.SystemMessageActivity;
import com.albetix.phone.activity.WangZheVIPActivity;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.LifeCycleAdapter;

import java.util.Locale;

/**
 * 我的：用户昵称、ID、余额，以及账单、资料、语言、VIP 等页面入口
 */
public class MainMeViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    private TextView mName;
    private TextView mId;
    private TextView mCoin;

    public MainMeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_me;
    }

    @Override
    public void init() {
        mName = (TextView) findViewById(R.id.name);
        mId = (TextView) findViewById(R.id.id_val);
        mCoin = (TextView) findViewById(R.id.coin);
        int[] ids = {R.id.me_bill, R.id.me_name, R.id.me_contact, R.id.me_account, R.id.me_vip, R.id.me_popularize,
                R.id.me_msg, R.id.me_language, R.id.me_region, R.id.me_phone};
        for (int id : ids) {
            // Each id must exist in view_main_me, or findViewById returns null and this line
            // throws.
            findViewById(id).setOnClickListener(this);
        }
        // 从充值、修改昵称等页面返回时刷新：页面显示着就重新取用户信息
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onResume() {
                showData();
                if (mShowed) {
                    loadData();
                }
            }
        };
        // Draws cached data at once so the page is filled before any request returns.
        showData();
    }

    private void showData() {
        UserBean u = AppConfig.getInstance().getUserBean();
        // With no cached user the previous texts stay as they are.
        if (u == null) {
            return;
        }
        mName.setText(u.getUserNiceName());
        mId.setText("ID:" + u.getId());
        // 金币以十分之一为单位保存
        try {
            // Coin "1234" shows as "123.40" followed by the coin name. A value that does not parse
            // throws and the raw string is shown instead.
            mCoin.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(u.getCoin()) / 10d, AppConfig.getInstance().getCoinName()));
        } catch (Exception e) {
            mCoin.setText(u.getCoin());
        }
    }

    @Override
    public void loadData() {
        // The bean handed to the callback is unused; showData reads AppConfig's copy.
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                showData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        // Stays null for the two entries that open their screens through forward, so nothing is
        // launched a second time.
        Intent intent = null;
        if (id == R.id.me_bill) {
            intent = new Intent(mContext, BillActivity.class);
        } else if (id == R.id.me_name) {
            intent = new Intent(mContext, EditNameActivity.class);
            UserBean u = AppConfig.getInstance().getUserBean();
            // Passes the current nickname under the extra "sign", or an empty string when no user
            // is cached.
            intent.putExtra("sign", u != null ? u.getUserNiceName() : "");
        } else if (id == R.id.me_contact) {
            intent = new Intent(mContext, EditContactActivity.class);
        } else if (id == R.id.me_account) {
            intent = new Intent(mContext, MyProfitActivity.class);
        } else if (id == R.id.me_vip) {
            intent = new Intent(mContext, WangZheVIPActivity.class);
        } else if (id == R.id.me_popularize) {
            PopularizeActivity.forward(mContext);
        } else if (id == R.id.me_msg) {
            SystemMessageActivity.forward(mContext);
        } else if (id == R.id.me_language) {
            intent = new Intent(mContext, LanguageActivity.class);
        } else if (id == R.id.me_region) {
            intent = new Intent(mContext, RegionsExchangeRateChooseActivity.class);
            intent.putExtra("isAddBankRegion", false);
        } else if (id == R.id.me_phone) {
            intent = new Intent(mContext, BindPhoneNumberActivity.class);
        }
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }
}
