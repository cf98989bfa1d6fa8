/*
 * Home page with a three-page ViewPager of follow, live and game child pages plus a matching row
 * of tab labels. A tab tap or swipe changes the page, and onPageSelected then recolors the tabs
 * and loads that child's data. setCurrentPage goes through the same path and loads directly only
 * when the page is already current. The children are created here with the pager as parent, and
 * their content views feed the pager adapter.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：关注、热门、游戏三个子页面，顶部切换；搜索、排行、客服按钮由 MainActivity.mainClick 处理
 */
public class MainHomeViewHolder extends AbsMainViewHolder {

    private ViewPager mViewPager;
    private AbsMainChildTopViewHolder[] mChildren;
    private TextView[] mTabs;
    private View mPoint;

    public MainHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home;
    }

    @Override
    public void init() {
        mViewPager = (ViewPager) findViewById(R.id.home_viewPager);
        mPoint = findViewById(R.id.red_point);
        // 顺序：0 关注，1 热门（MainActivity 首次进入时选中），2 游戏
        mChildren = new AbsMainChildTopViewHolder[3];
        mChildren[0] = new MainHomeFollowViewHolder(mContext, mViewPager);
        mChildren[1] = new MainHomeLiveViewHolder(mContext, mViewPager);
        mChildren[2] = new MainHomeGameViewHolder(mContext, mViewPager);
        List<View> viewList = new ArrayList<>();
        for (AbsMainChildTopViewHolder child : mChildren) {
            viewList.add(child.getContentView());
        }
        // Keeps every child alive off screen, so switching tabs never destroys and rebuilds their
        // views.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new ViewPagerAdapter(viewList));
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_follow), (TextView) findViewById(R.id.tab_live), (TextView) findViewById(R.id.tab_game)};
        for (int i = 0; i < mTabs.length; i++) {
            // The loop index is copied to a final local so each click lambda keeps its own page
            // number.
            final int position = i;
            mTabs[i].setOnClickListener(v -> mViewPager.setCurrentItem(position));
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
                mChildren[position].loadData();
            }
        });
    }

    private void showTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(i == position ? Color.parseColor("#FF483F9D") : Color.GRAY);
        }
    }

    /**
     * 切换到指定子页面并加载它的数据
     */
    public void setCurrentPage(int position) {
        // Setting the current item again fires no onPageSelected, so this branch highlights and
        // loads the page itself; calling with 1 while page 1 shows goes here.
        if (mViewPager.getCurrentItem() == position) {
            showTab(position);
            mChildren[position].loadData();
        } else {
            // onPageSelected 负责加载
            mViewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void loadData() {
        // Loads only the visible child; the others load when they are selected.
        mChildren[mViewPager.getCurrentItem()].loadData();
    }

    /**
     * 客服按钮上的未读红点
     */
    @Override
    public void showPoint(boolean show) {
        // INVISIBLE rather than GONE, so hiding the dot keeps its space and nothing around it
        // shifts.
        mPoint.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
