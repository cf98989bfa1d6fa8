/*
 * Lays one inflated panel over the room view, holding a gift bar and a lottery result panel, each
 * shown on demand and hidden again by its own timer. A new gift or result restarts its own timer
 * instead of stacking. Type 10 results are split across two horizontal lists, while other types
 * fill a single list through LotteryResultAdapter. cancelAllAnim clears every pending hide and
 * removes the panel, and the object is not used after that.
 */
package com.albetix.phone.presenter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryResultAdapter;
import com.albetix.phone.adapter.LotteryResultNiuniuAdapter;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 礼物条和开奖结果面板，盖在直播间上面。礼物只显示文字和图标，不播放 gif/svga 大动画
 */
public class LiveGiftAnimPresenter2 {

    private Context mContext;
    private ViewGroup mParent;
    private View mRoot;
    private View mGiftBar;
    private ImageView mGiftIcon;
    private TextView mGiftText;
    private View mLotteryResult;
    private TextView mLotteryDate;
    public RecyclerView mLotteryResView;
    public RecyclerView lastRecyclerViewniu1;//蓝方
    public RecyclerView lastRecyclerViewniu2;//红方
    public View last_root;
    /**
     * Created on the constructing thread's looper, so the hide runnables run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept as fields so removeCallbacks can find and replace the same pending runnable.
     */
    private Runnable mHideGift = () -> mGiftBar.setVisibility(View.GONE);
    private Runnable mHideResult = () -> mLotteryResult.setVisibility(View.GONE);

    public LiveGiftAnimPresenter2(Context context, View contentView, GifImageView gifImageView, SVGAImageView svgaImageView) {
        mContext = context;
        mParent = (ViewGroup) contentView;
        mRoot = LayoutInflater.from(context).inflate(R.layout.view_live_gift_anim, mParent, false);
        mGiftBar = mRoot.findViewById(R.id.gift_bar);
        mGiftIcon = (ImageView) mRoot.findViewById(R.id.gift_icon);
        mGiftText = (TextView) mRoot.findViewById(R.id.gift_text);
        mLotteryResult = mRoot.findViewById(R.id.lottery_result);
        mLotteryDate = (TextView) mRoot.findViewById(R.id.lottery_date);
        mLotteryResView = (RecyclerView) mRoot.findViewById(R.id.lottery_res_recyclerView);
        lastRecyclerViewniu1 = (RecyclerView) mRoot.findViewById(R.id.niu1_recyclerView);
        lastRecyclerViewniu2 = (RecyclerView) mRoot.findViewById(R.id.niu2_recyclerView);
        last_root = mRoot.findViewById(R.id.last_root);
        // All three result lists scroll horizontally.
        mLotteryResView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        lastRecyclerViewniu1.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        lastRecyclerViewniu2.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Added over the whole parent at full width and height.
        mParent.addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 礼物条显示 3 秒，新礼物顶掉旧的
     */
    public void showGiftAnim(LiveReceiveGiftBean bean) {
        ImgLoader.display(bean.getGiftIcon(), mGiftIcon);
        mGiftText.setText(WordUtil.getString(R.string.live_gift_send, bean.getUserNiceName(), bean.getGiftName(), bean.getGiftCount()));
        mGiftBar.setVisibility(View.VISIBLE);
        // Without this, an earlier gift's timer would hide the bar before this gift's 3 s are up.
        mHandler.removeCallbacks(mHideGift);
        mHandler.postDelayed(mHideGift, 3000);
    }

    /**
     * 开奖结果显示 5 秒。牛牛(10)的结果前一半是红方、后一半是蓝方
     */
    public void showLotteryOpenResult(String lotteryDate, String lotteryType, String[] results, String openResult) {
        mLotteryDate.setText(lotteryDate);
        // Copied into a list that does not depend on the caller's array.
        List<String> list = new ArrayList<>(Arrays.asList(results));
        try {
            if (lotteryType.equals("10")) {
                // Example: 10 results put 0–4 in the red list and 5–9 in the blue list; with 11,
                // half is 5 and the blue list gets the extra one.
                int half = list.size() / 2;
                // subList views are copied so each adapter gets a list of its own.
                lastRecyclerViewniu2.setAdapter(new LotteryResultNiuniuAdapter(new ArrayList<>(list.subList(0, half)), R.layout.item_niu));
                lastRecyclerViewniu1.setAdapter(new LotteryResultNiuniuAdapter(new ArrayList<>(list.subList(half, list.size())), R.layout.item_niu));
            } else {
                mLotteryResView.setAdapter(new LotteryResultAdapter(mContext, lotteryType, list));
            }
        } catch (Exception e) {
            // 结果个数和彩种不符时不画结果，只显示期号
            e.printStackTrace();
        }
        mLotteryResult.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(mHideResult);
        // Same restart rule as the gift bar: only the latest result's 5 s timer stays pending.
        mHandler.postDelayed(mHideResult, 5000);
    }

    /**
     * 换房间时调用，之后这个对象不再使用，所以面板也移除
     */
    public void cancelAllAnim() {
        // A null token clears every pending runnable and message on this handler, so no hide fires
        // after the panel is gone.
        mHandler.removeCallbacksAndMessages(null);
        mParent.removeView(mRoot);
    }

    public void release() {
        // Same teardown as cancelAllAnim.
        cancelAllAnim();
    }
}
