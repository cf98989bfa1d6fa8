/*
 * Lays bet areas three to a row and passes no trend labels, so the trend switch is hidden.
 */
package com.albetix.phone.activity;

/**
 * 百家乐(28)：闲/庄/和，走势只看闲庄
 */
public class CenterLotteryActivity2 extends CenterLotteryActivity1 {

    @Override
    protected int getColumns() {
        return 3;
    }

    @Override
    protected int[] getTrendConditions() {
        return new int[0];
    }
}
