package com.albetix.phone.dialog;

/**
 * 直播间里水果拉霸(40)的下注面板，与 SubLotteryFragment3 相同；直播间还每分钟调用 loadData(false)
 */
public class SubLotteryFragment8 extends SubLotteryFragment3 {
}
