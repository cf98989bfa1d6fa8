/*
 * Lays bet areas three to a row and passes no trend labels, so the trend switch is hidden.
 */
package com.albetix.phone.activity;

/**
 * 龙虎(31)：龙/虎/和，走势只看龙虎
 */
public class CenterLotteryActivity3 extends CenterLotteryActivity1 {

    @Override
    protected int getColumns() {
        return 3;
    }

    @Override
    protected int[] getTrendConditions() {
        return new int[0];
    }
}
