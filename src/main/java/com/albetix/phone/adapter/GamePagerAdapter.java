/*
 * Builds one ViewPager page for each top-level menu JSON object, using each object's "meunName" as
 * the page title. Each page inflates a list layout. For every non-null entry in the object's "sub"
 * array, it adds a section with a title and a three-column grid of games, parsed from that entry's
 * own "sub" string into GameClassBean items. Tapping a game either starts a lottery screen chosen
 * by its kind id or opens the web game screen. Pages are built fresh on each instantiation and
 * removed from the container when destroyed.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.CenterLotteryActivity3;
import com.albetix.phone.activity.CenterLotteryActivity4;
import com.albetix.phone.activity.CenterLotteryActivity5;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.bean.GameClassBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GamePagerAdapter extends PagerAdapter {

    List<String> mTitles;
    List<JSONObject> mData;
    LayoutInflater mInflater;

    private Context mContext;

    /**
     * Titles are collected once here, so the page count stays equal to the list's size at
     * construction even if the list changes later.
     */
    public GamePagerAdapter(Context context, List<JSONObject> list, LayoutInflater inflater) {
        mData = list;
        mTitles = new ArrayList<>();
        for (JSONObject bean : list) {
            mTitles.add(bean.getString("meunName"));
        }
        mContext = context;
        mInflater = inflater;
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent; the page is attached to the container at the end of this
        // method.
        View view = mInflater.inflate(R.layout.game_list_layout, null);

        LinearLayout game_list = view.findViewById(R.id.game_list);

        JSONObject gameLists = mData.get(position);

        if (gameLists != null) {
            // The "sub" value has to be a JSON array whose text starts with "["; otherwise the
            // page is returned with no sections.
            if (gameLists.getJSONArray("sub") != null && gameLists.get("sub").toString().startsWith("[")) {
                //游戏列表
                JSONArray gameList = gameLists.getJSONArray("sub");
                for (JSONObject levelLists : (Iterable<JSONObject>) (Object) gameList) {
                    if (levelLists == null) {
                        continue;
                    }
                    if (!"null".equals(gameLists.toString())) {

                        View sub_view = mInflater.inflate(R.layout.item_sub_game_list, (ViewGroup) view, false);
                        TextView mTitle = sub_view.findViewById(R.id.title);

                        RecyclerView mGameList = sub_view.findViewById(R.id.gameList);
                        mGameList.setHasFixedSize(true);
                        int layoutId = R.layout.item_sub_game;
                        int itemCount = levelLists.getIntValue("gridCount");
                        // The grid has three columns and scrolls vertically.
                        mGameList.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
                        int itemType = levelLists.getIntValue("itemType");
                        layoutId = R.layout.item_sub_game;
                        mTitle.setText(levelLists.getString("meunName"));
                        // The entry's "sub" holds a JSON array that is parsed into GameClassBean
                        // objects and wrapped as a fixed-size list.
                        List<GameClassBean> gameClassList = Arrays.asList(JSON.parseObject(levelLists.getString("sub"), GameClassBean[].class));
                        SubGameClassAdapter adapter = new SubGameClassAdapter(mContext, gameClassList, layoutId);
                        adapter.setOnItemClickListener((bean, index) -> {
                            if (bean.getPlat().equals("lottery")) {
                                //玩法跳转
                                Class activityClass = LotteryActivity.class;
                                // Kind ids "26", "28", "31", "29" and "30" open
                                // CenterLotteryActivity1 to CenterLotteryActivity5 in that order,
                                // and any other kind id opens LotteryActivity. For example, kind
                                // "31" opens CenterLotteryActivity3.
                                switch (bean.getKindID()) {
                                    case "26" :
                                        activityClass = CenterLotteryActivity1.class;
                                        break;
                                    case "28" :
                                        activityClass = CenterLotteryActivity2.class;
                                        break;
                                    case "31" :
                                        activityClass = CenterLotteryActivity3.class;
                                        break;
                                    case "29" :
                                        activityClass = CenterLotteryActivity4.class;
                                        break;
                                    case "30" :
                                        activityClass = CenterLotteryActivity5.class;
                                        break;
                                }
                                Intent intent = new Intent(mContext, activityClass);
                                // The same kind id that chose the screen is passed to it under the
                                // "lottery_type" extra.
                                intent.putExtra("lottery_type", bean.getKindID());
                                mContext.startActivity(intent);
                            } else {
                                GameWebActivity.enterGame(mContext, bean.getPlat(), bean.getKindID());
                            }
                        });
                        mGameList.setAdapter(adapter);
                        // The cast requires game_list's direct parent to be a ScrollView, or to
                        // have no parent at all.
                        ScrollView parentView = (ScrollView) game_list.getParent();
                        // game_list is detached from its ScrollView, given the new section, and
                        // then reattached. An exception at any step is printed, and the loop moves
                        // on to the next entry.
                        try {
                            if (parentView != null)
                                parentView.removeView(game_list);
                            game_list.addView(sub_view);
                            if (parentView != null)
                                parentView.addView(game_list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        // The returned view is the page's key object: isViewFromObject matches it by identity, and
        // destroyItem removes this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not kept; a page that scrolls back into range is rebuilt by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
