/*
 * Shows a tabbed pager whose pages are built from one JSON object fetched from the server. main
 * links the tab strip to the pager and then calls reloadData. On code 0, reloadData builds the
 * adapter on the first response; on later responses it swaps the adapter's data and refreshes it.
 */
package com.albetix.phone.activity;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.albetix.phone.R;
import com.albetix.phone.adapter.WangzheVIPPagerAdapter;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

public class WangZheVIPActivity extends AbsActivity {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    WangzheVIPPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wangzhevip;
    }

    @Override
    protected void main() {
          setTitle(WordUtil.getString(R.string.VIPVC_title));
        mViewPager = findViewById(R.id.viewpagersss);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The tabs can be linked before any adapter exists, because TabLayout follows the pager's
        // adapter changes and fills the tabs once reloadData sets one.
        mTabLayout.setupWithViewPager(mViewPager);
        reloadData();
    }


    public void reloadData() {
        HttpUtil.getFengLuVIP(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    // Only the first successful response creates the adapter. Later reloads reuse
                    // that instance and replace only its data object.
                    if (adapter == null) {
                        adapter = new WangzheVIPPagerAdapter(mContext, object);
                        mViewPager.setAdapter(adapter);

                    } else {
                        adapter.dataModel = object;
                        // The adapter is set again before notifyDataSetChanged, so the pager
                        // rebuilds its pages from the new object.
                        mViewPager.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }


                }
            }

            @Override
            public void onError() {

            }
        });
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
