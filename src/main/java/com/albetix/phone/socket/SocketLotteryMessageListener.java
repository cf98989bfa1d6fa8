package com.albetix.phone.socket;

import com.alibaba.fastjson.JSONObject;

import common.Common;

/**
 * SocketClient 的回调，全部在主线程执行。彩票类消息各有自己的方法，其余消息（直播间聊天、礼物等）走 onMessage。
 */
public interface SocketLotteryMessageListener {

    /**
     * 连接结果：true 为已连上并发出了进入消息，false 为没能连上
     */
    void onConnect(boolean successConn);

    /**
     * 连上之后被断开（不是 disConnect 主动断开）
     */
    void onDisConnect();

    /**
     * LotteryOpenAward：开奖结果
     */
    void onLotteryOpenAward(JSONObject data);

    /**
     * LotteryBet：有人下注（跟投分享）
     */
    void onLotteryMsg(JSONObject data);

    /**
     * lotteryInfo：房间彩种变更
     */
    void onLotteryMsgNew(JSONObject data);

    /**
     * LotterySync：新一期的倒计时
     */
    void onLotterySync(JSONObject data);

    /**
     * moneyChange：余额变化，money 为十分之一单位
     */
    void onLotteryMoneyChange(JSONObject data);

    /**
     * LotteryProfit：盈利
     */
    void onLotteryProfit(JSONObject data);

    /**
     * LotteryAward：中奖金额
     */
    void onLotteryAward(String money);

    /**
     * LotteryBarrage：中奖横幅
     */
    void onShowBarrage(int type, String lotteryType, int liveUid, String content);

    /**
     * 其余消息
     */
    default void onMessage(Common.MsgID msgID, JSONObject data) {
    }
}
