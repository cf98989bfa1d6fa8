/*
 * Lays bet areas three to a row and passes no trend labels, so the trend switch is hidden.
 */
package com.albetix.phone.activity;

/**
 * 扎金花(29)：玩家一/玩家二/玩家三，走势只看赢家
 */
public class CenterLotteryActivity4 extends CenterLotteryActivity1 {

    @Override
    protected int getColumns() {
        return 3;
    }

    @Override
    protected int[] getTrendConditions() {
        return new int[0];
    }
}
