/*
 * Game screen on the base lottery activity. main wires the message handler, the trend labels and
 * the rebet button, then loads the first period. showView builds the grid of bet areas once from
 * the ways/options data and records each area by title for chip placement and result text. A draw
 * result fills history and the result tip, then schedules the next period. setGameStatus schedules
 * a fallback reload if no result comes. Subclasses change only the column count and the trend
 * labels.
 */
package com.albetix.phone.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 快三(26) 大厅游戏。2-5 继承本类，只换列数和走势条件:
 * 下注区由 getHomeBetViewInfo 的 ways/options 生成，每个区 tag 为 LotteryOptionBean，点击由基类下注。
 */
public class CenterLotteryActivity1 extends CenterLotteryBaseActivity {

    /**
     * 玩法 title → 下注区
     */
    private final HashMap<String, View> mAreas = new HashMap<>();
    private TextView mNameView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_center_lottery;
    }

    /**
     * 每行下注区个数
     */
    protected int getColumns() {
        return 4;
    }

    /**
     * 走势条件(对应 loTrendCondition 里 tag 为 1,2,3 的文字)，空则不显示走势切换
     */
    protected int[] getTrendConditions() {
        return new int[]{R.string.center_trend_bs, R.string.center_trend_oe};
    }

    @Override
    protected void main() {
        super.main();
        mNameView = findViewById(R.id.tv_name);
        mCallback = msg -> {
            switch (msg.what) {
                case MESSAGE_WHAT_ADDCHIP:
                    putChip((GameChipBean) msg.obj);
                    break;
                case MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN:
                    // 开奖结束(或等不到开奖)，拉取下一期；新一期计时开始时基类 updateTimeUI 调 closeAndReadyToBegain
                    closeShaiguBoxAnimation();
                    isFinance = true;
                    loadData(false);
                    break;
            }
            return true;
        };
        // mCallback is assigned first so the Handler is created with it; messages for the chip and
        // next-period steps land there.
        mHandler = new Handler(Looper.getMainLooper(), mCallback);
        int[] conditions = getTrendConditions();
        ViewGroup condition = findViewById(R.id.loTrendCondition);
        // Children of loTrendCondition are labelled in order, and any without a label are hidden:
        // with two labels and three children, the third is GONE.
        for (int i = 0; i < condition.getChildCount(); i++) {
            TextView tv = (TextView) condition.getChildAt(i);
            if (i < conditions.length) {
                tv.setText(conditions[i]);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
        // No labels at all also hides the trend switch itself.
        if (conditions.length == 0) {
            findViewById(R.id.tvTrend).setVisibility(View.GONE);
        }
        // Rebet starts disabled, and reBet disables it again after use.
        tvReBet.setEnabled(false);
        tvReBet.setOnClickListener(v -> reBet());
        loadData(true);
    }

    @Override
    public void initMusic() {
        // 没有本地音效，背景音乐由基类按 music 地址播放
    }

    @Override
    public void showView(boolean isFirst) {
        mNameView.setText(mWay);
        // The name is refreshed on every call, but areas are built only on the first call and only
        // when ways is present.
        if (!isFirst || mData.getJSONArray("ways") == null) {
            return;
        }
        LinearLayout areas = findViewById(R.id.loAreas);
        for (Object o : mData.getJSONArray("ways")) {
            LotteryOptionBean[] beans = JSON.parseObject(((JSONObject) o).getString("options"), LotteryOptionBean[].class);
            LinearLayout row = null;
            for (int i = 0; i < beans.length; i++) {
                // A new row starts every getColumns() areas, so 7 options at 4 columns give rows
                // of 4 and 3. Index 0 always opens a row, so row is not null below.
                if (i % getColumns() == 0) {
                    row = new LinearLayout(mContext);
                    areas.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(64)));
                }
                TextView area = new TextView(mContext);
                area.setId(View.generateViewId());
                // The option bean rides on the view's tag for the base class's click handling.
                area.setTag(beans[i]);
                area.setGravity(Gravity.CENTER);
                area.setTextColor(Color.WHITE);
                area.setText(beans[i].getSt() + "\n" + beans[i].getValue());
                area.setBackgroundResource(R.drawable.bg_center_area);
                area.setOnClickListener(this);
                // Zero width with weight 1 splits a row evenly among its own areas, so a short
                // last row of 3 areas gives each a third.
                row.addView(area, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                // Titles key both maps. mAreas places chips and rebets; waysLanguageMap turns
                // result titles into display text.
                mAreas.put(beans[i].getTitle(), area);
                waysLanguageMap.put(beans[i].getTitle(), beans[i].getSt());
            }
        }
    }

    @Override
    public void onLoadHistroy() {
        HttpUtil.getOpenHistory(getType(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first info element is parsed; an empty info array or a non-zero code
                // leaves history unchanged.
                if (code == 0 && info.length > 0) {
                    List<LotteryResBean> list = JSON.parseArray(info[0], LotteryResBean.class);
                    setHistroyList(list.toArray(new LotteryResBean[0]));
                    onSortRes(false);
                }
            }
        });
    }

    @Override
    public void setGameStatus(int status) {
        // 封盘后等开奖：开奖时间过 5 秒仍无结果就自己拉下一期
        if (status == GAMESTATUS_DRAWING && gameStatus != GAMESTATUS_DRAWING) {
            mHandler.removeMessages(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN);
            long wait = mFinishTime - System.currentTimeMillis() / 1000 + 5;
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN, Math.max(wait, 1) * 1000);
        }
        gameStatus = status;
        loStartGameTips.setVisibility(status == GAMESTATUS_DRAWING || status == GAMESTATUS_CLOSE ? View.VISIBLE : View.GONE);
        loResultTips.setVisibility(status == GAMESTATUS_DRAWED ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onOpenAward(JSONObject data) {
        // Results for other lottery types are ignored.
        if (!getType().equals(data.getString("lotteryType"))) {
            return;
        }
        LotteryResBean bean = new LotteryResBean();
        bean.setIssue(data.getString("issue"));
        bean.setOpen_result(data.getString("result"));
        bean.setOpen_result_zh(data.getString("open_result_zh"));
        bean.setResults_data_zh(data.getString("results_data_zh"));
        addHistroyItem(new LotteryResBean[]{bean});
        onSortRes(true);
        String win = bean.getOpen_result_zh();
        // If open_result_zh is empty, the results_data_zh array joined with commas stands in for
        // it.
        if (TextUtils.isEmpty(win) && bean.getResults_data_zh() != null) {
            win = TextUtils.join(",", JSONArray.parseArray(bean.getResults_data_zh()));
        }
        StringBuilder area = new StringBuilder();
        if (win != null) {
            // Each comma-separated title is shown as its area text, or as itself if no area has
            // that title.
            for (String s : win.split(",")) {
                String st = waysLanguageMap.get(s);
                area.append(st != null ? st : s).append(' ');
            }
        }
        tvResultTipsArea.setText(area.toString().trim());
        tvResultTipsNum.setText(bean.getOpen_result());
        setGameStatus(GAMESTATUS_DRAWED);
        // Replaces the drawing fallback with a 4 s result display before the next period loads.
        mHandler.removeMessages(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN);
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN, 4000);
    }

    /**
     * 新一期开始：清掉上一期的筹码和确认框
     */
    @Override
    public void closeAndReadyToBegain() {
        // Bets are cleared and chip views removed from the root before the flags reset and status
        // returns to PLAYING.
        onBetClear();
        for (View chip : chipViews) {
            loGameRoot.removeView(chip);
        }
        chipViews.clear();
        clearAllConfirm();
        isFinance = false;
        betAgain = false;
        betClear = false;
        setGameStatus(GAMESTATUS_PLAYING);
        setReBetStatus(true);
    }

    @Override
    public void onLotteryBetCach(JSONObject object) {
        GameChipBean bean = new GameChipBean();
        bean.setAmount(object.getIntValue("totalMoney"));
        bean.setWay(object.getString("way"));
        // Kept in the pre-order list and drawn through the base addChip.
        betsPreOrder.add(bean);
        addChip(bean);
    }

    /**
     * 把筹码放到它的下注区上，位置随机偏一点
     */
    private void putChip(GameChipBean bean) {
        // A way with no area on screen gets no chip.
        View area = mAreas.get(bean.getWay());
        if (area == null) {
            return;
        }
        int[] areaLoc = new int[2];
        int[] rootLoc = new int[2];
        area.getLocationOnScreen(areaLoc);
        loGameRoot.getLocationOnScreen(rootLoc);
        Random random = new Random();
        int size = DpUtil.dp2px(24);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // The offset is relative to loGameRoot, plus a random shift inside the area. A 100 px wide
        // area with a 24 px chip shifts 0 to 75 px. The max(...,1) keeps nextInt's bound positive
        // when the area is smaller than the chip.
        params.leftMargin = areaLoc[0] - rootLoc[0] + random.nextInt(Math.max(area.getWidth() - size, 1));
        params.topMargin = areaLoc[1] - rootLoc[1] + random.nextInt(Math.max(area.getHeight() - size, 1));
        View chip = makeChipLayout(bean);
        loGameRoot.addView(chip, params);
        // Tracked in both lists; chipViews is what closeAndReadyToBegain removes at the next
        // period.
        chipViewsPreOrder.add(chip);
        chipViews.add(chip);
    }

    /**
     * 续投：按上一期的筹码重新下一遍，再由确认框提交
     */
    private void reBet() {
        // Works only while betting is open.
        if (gameStatus != GAMESTATUS_PLAYING) {
            return;
        }
        // The last bets are copied and then cleared so onBetClick can add them again; ways with no
        // area are skipped.
        ArrayList<GameChipBean> last = new ArrayList<>(bets);
        bets.clear();
        betAgain = true;
        for (GameChipBean bean : last) {
            View area = mAreas.get(bean.getWay());
            if (area != null) {
                onBetClick(area, bean.getAmount());
            }
        }
        tvReBet.setEnabled(false);
    }
}
