/*
 * Builds one pager page for each entry of the "ways" array in the given JSON. Each page is a grid
 * of the options parsed from that entry's "options" string. Picks are kept per page position in
 * mSelectedOptionMap, fed from each page's LotteryOptionAdapter through the bean's isSelected
 * flag, and read back with getList. A page is inflated again each time the pager asks for it, so
 * selections carry over by swapping the newly parsed beans for the stored ones.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 投注界面
 */
public class LotteryOptionPagerAdapter extends PagerAdapter {

    /**
     * The full bet config. Each page reads its "ways" entry from here again every time it is
     * built.
     */
    JSONObject mData;
    LayoutInflater mInflater;
    private Context mContext;
    private List<String> mTitles;
    private List<String> mTitleSt;
    /**
     * Maps a page position to the beans picked on that page. Entries stay after the page itself is
     * destroyed.
     */
    private Map<Integer, Set<LotteryOptionBean>> mSelectedOptionMap;
    private ActionListener actionListener;

    public LotteryOptionPagerAdapter(Context ctx, JSONObject jsonObject) {
        mData = jsonObject;
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        mTitles = new ArrayList<>();
        mTitleSt = new ArrayList<>();
        mSelectedOptionMap = new HashMap<>();
        // Names and st texts are read only here, so getCount stays at the number of ways for this
        // adapter's whole life.
        JSONArray jsonArray = mData.getJSONArray("ways");
        for (Object item : jsonArray) {
            JSONObject object = (JSONObject) item;
            mTitles.add(object.getString("name"));
            mTitleSt.add(object.getString("st"));
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container at the end; destroyItem removes it
        // again.
        View view = mInflater.inflate(R.layout.view_lottery_option, null);
        if (view != null) {
            XRecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            if (recyclerView != null) {
                recyclerView.setPullRefreshEnabled(false);
                recyclerView.setLoadingMoreEnabled(false);
                JSONArray jsonArray = mData.getJSONArray("ways");
                JSONObject object = (JSONObject) jsonArray.get(position);
                LotteryOptionBean[] beans = JSON.parseObject(object.getString("options"), LotteryOptionBean[].class);
                // A page built again after ViewPager destroyed it takes back the beans picked on
                // it, so they show selected and a tap removes them from the set.
                Set<LotteryOptionBean> picked = mSelectedOptionMap.get(position);
                for (int i = 0; picked != null && i < beans.length; i++) {
                    for (LotteryOptionBean bean : picked) {
                        // Beans are matched by title, and the stored instance replaces the newly
                        // parsed one.
                        if (TextUtils.equals(bean.getTitle(), beans[i].getTitle())) {
                            beans[i] = bean;
                        }
                    }
                }
                // Sets the column count from the option count. Up to 4 options get one column
                // each, and 7 options get 5. Counts of 6, 8, 10, 12 and 14 are split into two
                // rows, and any other count above 4 gets 6. For example, 8 options give 4 columns
                // and 9 options give 6.
                int columns =beans.length;
                if(beans.length > 4){
                    if(beans.length == 7 ){
                        columns = 5;
                    }else if(beans.length == 8 || beans.length == 6||beans.length==10||beans.length==12||beans.length==14){
                        columns = beans.length/2;
                    }else{
                        columns =6;
                    }
                }

                recyclerView.setLayoutManager(new GridLayoutManager(mContext, columns));
                // The same column count also sizes the cells inside LotteryOptionAdapter.
                LotteryOptionAdapter adapter = new LotteryOptionAdapter(mContext,columns);
                adapter.setList(Arrays.asList(beans));
                recyclerView.setAdapter(adapter);
                adapter.setActionListener(bean -> {
                    Set<LotteryOptionBean> set = mSelectedOptionMap.get(position);
                    // A missing or empty set starts again with this bean, whatever its flag.
                    // Otherwise the flag decides whether the bean is added or removed.
                    if (set == null || set.size() == 0) {
                        set = new HashSet<>();
                        set.add(bean);
                    } else {
                        if (set.contains(bean)) {
                            if (!bean.isSelected) {
                                set.remove(bean);
                            }
                        } else {
                            if (bean.isSelected) {
                                set.add(bean);
                            }
                        }
                    }
                    // The set is stored back every time, which also records a newly created set.
                    mSelectedOptionMap.put(position, set);
                });
            }
        }

        container.addView(view);
        return view;
    }

    public String getTitle(int position) {
        return mTitles.get(position);
    }

    public String getTitleSt(int position) {
        return mTitleSt.get(position);

    }
    /**
     * Returns a copy of the page's picks in no fixed order, or null if no option on that page was
     * ever tapped.
     */
    public List<LotteryOptionBean> getList(int position) {
        Set<LotteryOptionBean> set = mSelectedOptionMap.get(position);
        if (set != null) {
            return new ArrayList<>(set);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

     public void onTabSelected(int position) {

    }

    public interface ActionListener {
        void onItemClick(LotteryOptionBean bean);
    }


}
