package com.albetix.phone.dialog;

/**
 * 直播间里龙虎(31)的下注面板，与 SubLotteryFragment3 相同，选项和上期结果按类型来自 getBetViewInfo
 */
public class SubLotteryFragment7 extends SubLotteryFragment3 {
}
