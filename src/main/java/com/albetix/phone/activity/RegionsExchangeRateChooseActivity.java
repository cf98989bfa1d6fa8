/*
 * Shows a searchable list of regions with their currencies, sorted by name, and lets the user pick
 * one. main builds the adapter, the search watcher and the click handler, then loadDatas fetches
 * the data and fills dataList. Until that load succeeds, a non-empty search changes nothing.
 * Picking a row does one of two things: when the launching intent's isAddBankRegion extra is true,
 * it hands the bean back as the activity result; otherwise it sends the choice to the server and
 * saves the returned info in AppConfig. Once the data is sorted, a quick side bar is wired to
 * scroll the list by first letter.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.RegionsExchangeRateBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 地区&汇率选择
 */
public class RegionsExchangeRateChooseActivity extends AbsActivity {

    private EditText etSearch;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    /**
     * Read once from the launching intent. When true, an item click returns the bean to the caller
     * instead of changing the region on the server.
     */
    private boolean isAddbankRegion;
    /**
     * Full sorted list from the server, null until the first successful load. Every search filters
     * from this list, so clearing the search restores all rows.
     */
    private List<RegionsExchangeRateBean> dataList;
    /**
     * Maps each first letter of a region name to the index of its first row in the sorted full
     * list. It is only ever added to, never cleared, and the side bar uses it just to test whether
     * a letter has any region.
     */
    HashMap<String, Integer> letters = new HashMap<>();

    /**
     * 一些初始化操作
     */
    @Override
    protected void main() {
        super.main();
        isAddbankRegion = getIntent().getBooleanExtra("isAddBankRegion", false);
        etSearch = findViewById(R.id.etSearch);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseQuickAdapter<RegionsExchangeRateBean, BaseViewHolder>
                (R.layout.item_regionsexchangeratechoose) {
            @Override
            protected void convert(BaseViewHolder helper, RegionsExchangeRateBean item) {
                ImageView ivIcon = helper.itemView.findViewById(R.id.ivIcon);
                Glide.with(mContext).load(item.getRegion_curreny_icon()).into(ivIcon);
                helper.setText(R.id.tvRegion,item.getRegion());
                helper.setText(R.id.tvRegionCurreny,"(" + item.getRegion_curreny() + ")");
                //默认选中
                if (AppConfig.getInstance().getRegion_exchange_info() !=null){
                    // The row whose region equals the saved region gets the check mark. Every
                    // other row sets resource 0 explicitly because view holders are recycled and
                    // would otherwise keep an earlier row's mark.
                    String region = AppConfig.getInstance().getRegion_exchange_info().getString("region");
                    if (item.getRegion().equals(region)){
                        helper.setImageResource(R.id.selectedImg,R.mipmap.selectedlanguage);
                    }else {
                        helper.setImageResource(R.id.selectedImg,0);
                    }
                }else {
                    helper.setImageResource(R.id.selectedImg,0);
                }
            }
        };

        recyclerView.setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The field's current text is read rather than the callback argument. An empty key
                // puts the full list back, and that list is still null before the first load.
                String searchKey = etSearch.getText().toString();
                if (TextUtils.isEmpty(searchKey)) {
                    adapter.setNewData(dataList);
                    return;
                }
                try {
                    if (dataList != null && dataList.size() > 0) {
                        List<RegionsExchangeRateBean> dataListSearched = new ArrayList<>();
                        for (RegionsExchangeRateBean item : dataList) {
                            String curreny = item.getRegion_curreny();
                            // A row matches when the key, as typed or fully upper-cased, is a
                            // substring of the region name or of a non-empty currency code. For
                            // example, key "us" matches currency "USD" only through its
                            // upper-cased form "US"; otherwise matching is case-sensitive.
                            if (item.getRegion().contains(searchKey) ||
                                    !TextUtils.isEmpty(curreny) && curreny.contains(searchKey) ||
                                    item.getRegion().contains(searchKey.toUpperCase()) ||
                                    !TextUtils.isEmpty(curreny) && curreny.contains(searchKey.toUpperCase())) {
                                dataListSearched.add(item);
                            }
                        }
                        adapter.setNewData(dataListSearched);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        //添加item点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position indexes the data currently shown, so after a search the bean is
                // taken from the filtered list.
                RegionsExchangeRateBean regionsExchangeRateBean = (RegionsExchangeRateBean)baseQuickAdapter.getItem(position);
                if (isAddbankRegion) {
                    // In bank-region mode no request is sent; the caller receives the bean under
                    // the "data" extra and the screen closes.
                    Intent intentData = new Intent();
                    intentData.putExtra("data", regionsExchangeRateBean);
                    setResult(Activity.RESULT_OK, intentData);
                    finish();
                }else {
                    //选中地区汇率切换
                    if (AppConfig.getInstance().getRegion_exchange_info() !=null){
                        // Choosing the region that is already saved returns without a request and
                        // leaves the screen open.
                        String region = AppConfig.getInstance().getRegion_exchange_info().getString("region");
                        if (regionsExchangeRateBean.getRegion().equals(region)){
                            return;
                        }
                    }
                    HttpUtil.changeExchangeRateRegion(regionsExchangeRateBean.getId(),new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Only code 0 parses the first info entry as JSON, stores it as the
                            // saved region info and closes the screen. Any other code just shows
                            // the server message and keeps the list open.
                            if (code == 0) {
                                adapter.notifyDataSetChanged();
                                JSONObject object = JSON.parseObject(info[0]);
                                AppConfig.getInstance().setRegion_exchange_info(object);
                                finish();
                            }else {
                                ToastUtils.show(msg);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            }
        });
        loadDatas();
    }

    private void loadDatas() {
        HttpUtil.getRegionsExchangeRate(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the info entries into a bracketed, comma-separated
                    // text, which is then parsed as one JSON array. So each entry must itself be a
                    // JSON object text; for example, two entries become "[{...}, {...}]".
                    List<RegionsExchangeRateBean> regionsExchangeRateBeanList = JSON.parseArray(Arrays.toString(info),RegionsExchangeRateBean.class);
                    // Copied into an ArrayList so it can be sorted in place and kept as the
                    // unfiltered source for searches.
                    dataList = new ArrayList<>(regionsExchangeRateBeanList);
                    //排序，地区名升序，即A-Z
                    Collections.sort(dataList, new Comparator<RegionsExchangeRateBean>() {
                        @Override
                        public int compare(RegionsExchangeRateBean lhs, RegionsExchangeRateBean rhs) {
                            // Plain String.compareTo orders by character code, so upper-case names
                            // sort before lower-case ones, e.g. "Zambia" before "albania".
                            return lhs.getRegion().compareTo(rhs.getRegion());
                        }
                    });
                    adapter.setNewData(dataList);
                    adapter.notifyDataSetChanged();
                    //要排序后来处理右边的快速导航条
                    //增加字母选择导航，记录每个首字母第一次出现的位置
                    ArrayList<String> firstLetters = new ArrayList<>();// 出现过的首字母
                    // position counts rows of the sorted list, so each letter maps to its first
                    // row. For example, sorted names Angola, Austria, Brazil give A to 0 and B to
                    // 2.
                    int position = 0;
                    for (RegionsExchangeRateBean regionsExchangeRateBean : dataList) {
                        String firstLetter = regionsExchangeRateBean.getRegion().substring(0, 1);
                        if (!letters.containsKey(firstLetter)) {
                            letters.put(firstLetter, position);
                            firstLetters.add(firstLetter);
                        }
                        position++;
                    }
                    //设置右侧触摸监听
                    QuickSideBarView mQuickSideBarView = findViewById(R.id.quickSideBarView);
                    // The listener is set only after a successful load, so the side bar does
                    // nothing while data is missing or after a failed request.
                    mQuickSideBarView.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
                        @Override
                        public void onLetterTouching(boolean touching) {
                        }

                        @Override
                        public void onLetterChanged(String letter, int position, float y) {
                            //有该字母首字母开头的数据才滚动
                            if (letters.containsKey(letter)) {
                                // Letters with no matching region are ignored rather than
                                // scrolling anywhere. The row is looked up in the shown list, which
                                // a search key may have filtered.
                                for (int i = 0; i < adapter.getData().size(); i++) {
                                    if (((RegionsExchangeRateBean) adapter.getData().get(i)).getRegion().startsWith(letter)) {
                                        recyclerView.scrollToPosition(i);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                } else {
                    ToastUtils.show(msg);
                }
            }
            @Override
            public void onError() {
                // On a network failure only a toast is shown. dataList and the side bar keep
                // whatever an earlier load left.
                ToastUtils.show(WordUtil.getString(R.string.dataErrorForWaiting) + ("11getRegionsExchangeRate"));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regionsexchangeratechoose;
    }
}
