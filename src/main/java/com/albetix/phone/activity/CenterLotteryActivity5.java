/*
 * Lays bet areas six to a row and labels three trend conditions, so the trend switch shows all
 * three.
 */
package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * 轮盘(30)：0-36 及大小/红黑/打，走势可按三种条件看
 */
public class CenterLotteryActivity5 extends CenterLotteryActivity1 {

    @Override
    protected int getColumns() {
        return 6;
    }

    @Override
    protected int[] getTrendConditions() {
        return new int[]{R.string.center_trend_bs, R.string.center_trend_rb, R.string.center_trend_dozen};
    }
}
