// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview, not served): a RelativeLayout holding a ViewPager
// whose pages come from the BaseBannerAdapter, dots in the indicator colours and radii given, neighbours
// revealed by the reveal width, auto-play every interval ms while attached, and page taps reported with the
// item's index. Slide mode and page style (animations) are kept but not drawn.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final List<T> mData = new ArrayList<>();
    private BaseBannerAdapter<T> mAdapter;
    private OnPageClickListener mListener;
    private int mInterval = 3000;
    private int mNormalColor = 0x88FFFFFF;
    private int mCheckedColor = 0xFFFFFFFF;
    private int mNormalRadius = 6;
    private int mCheckedRadius = 6;
    private int mSlideMode;
    private int mPageStyle;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                // Auto-play here jumps from the last page back to index 0 and keeps running while
                // the pager is touched. BannerViewPager by default loops on without that jump back
                // and stops auto-play while a finger is on it.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mData.size());
                postDelayed(this, mInterval);
            }
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        mPager.setClipToPadding(false);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(mIndicator, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                drawIndicator();
            }
        });
    }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        mSlideMode = slideMode;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int normalRadius, int checkedRadius) {
        mNormalRadius = normalRadius;
        mCheckedRadius = checkedRadius;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        mListener = listener;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int margin) {
        mPager.setPageMargin(margin);
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        int pad = revealWidth + mPager.getPageMargin();
        mPager.setPadding(pad, 0, pad, 0);
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) {
        mPageStyle = pageStyle;
        return this;
    }

    /** Shows data as the pages (needs setAdapter first) and starts auto-play. */
    public void create(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(mAdapter.getLayoutId(0), container, false);
                mAdapter.bindData(new BaseViewHolder<T>(view), mData.get(position), position, mData.size());
                view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onPageClick(v, position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        drawIndicator();
        removeCallbacks(mPlayTask);
        if (isAttachedToWindow()) {
            postDelayed(mPlayTask, mInterval);
        }
    }

    public List<T> getData() {
        return mData;
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mPager.setCurrentItem(item, smoothScroll);
    }

    private void drawIndicator() {
        mIndicator.removeAllViews();
        if (mData.size() < 2) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            boolean checked = i == mPager.getCurrentItem();
            int radius = checked ? mCheckedRadius : mNormalRadius;
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(checked ? mCheckedColor : mNormalColor);
            View view = new View(getContext());
            view.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(radius * 2, radius * 2);
            lp.setMargins(radius, radius * 2, radius, radius * 2);
            mIndicator.addView(view, lp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mPlayTask);
        postDelayed(mPlayTask, mInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mPlayTask);
        super.onDetachedFromWindow();
    }
}
