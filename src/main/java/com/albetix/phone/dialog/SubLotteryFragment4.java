package com.albetix.phone.dialog;

/**
 * 直播间里百家乐(28)的下注面板，与 SubLotteryFragment3 相同，选项和上期结果按类型来自 getBetViewInfo
 */
public class SubLotteryFragment4 extends SubLotteryFragment3 {
}
