package com.albetix.phone.dialog;

/**
 * 直播间里水果拉霸(40)的下注面板，与 SubLotteryFragment3 相同；没有倒计时，直播间每分钟调用 loadData(false)
 */
public class SubLotteryFragment8 extends SubLotteryFragment3 {
}
