/*
 * Builds the JSON bodies for the room and lottery messages a client sends over the long
 * connection, and passes each to SocketClient.send with its message ID. Every public method
 * creates a fresh JSONObject, so callers share no state; only the keys and the MsgID differ.
 */
package com.albetix.phone.socket;

import com.alibaba.fastjson.JSONObject;

import common.Common;

/**
 * 直播间和彩票往长连接发的消息。发送者由连接时的 LiveConnect 确定，这里只带内容。
 */
public final class SocketChatUtil {

    /**
     * 请求彩种的最新一期，服务器回 LotterySync
     */
    public static void sendLotterySync(SocketClient client, String lotteryType) {
        // The key must be "lotteryType"; the server reads the lottery from that field.
        JSONObject obj = new JSONObject();
        obj.put("lotteryType", lotteryType);
        send(client, Common.MsgID.LotterySync, obj);
    }

    /**
     * 聊天
     */
    public static void sendChatMessage(SocketClient client, String content) {
        JSONObject obj = new JSONObject();
        obj.put("content", content);
        send(client, Common.MsgID.SendMsg, obj);
    }

    /**
     * 系统消息，例如关注了主播
     */
    public static void sendSystemMessage(SocketClient client, String content) {
        JSONObject obj = new JSONObject();
        obj.put("content", content);
        send(client, Common.MsgID.SystemNot, obj);
    }

    /**
     * 弹幕，服务器扣弹幕费
     */
    public static void sendDanmuMessage(SocketClient client, String content) {
        JSONObject obj = new JSONObject();
        obj.put("content", content);
        send(client, Common.MsgID.SendBarrage, obj);
    }

    /**
     * 送礼物，服务器扣费
     */
    public static void sendGiftMessage(SocketClient client, String giftId, int giftCount) {
        JSONObject obj = new JSONObject();
        obj.put("giftId", giftId);
        obj.put("giftCount", giftCount);
        send(client, Common.MsgID.SendGift, obj);
    }

    /**
     * 点亮
     */
    public static void sendLightMessage(SocketClient client) {
        // An empty object still goes out as the JSON text "{}", so the frame always carries valid
        // msgData.
        send(client, Common.MsgID.light, new JSONObject());
    }

    /**
     * A null client is ignored, so callers can send before the connection object exists without a
     * null check.
     */
    private static void send(SocketClient client, Common.MsgID msgID, JSONObject obj) {
        if (client != null) {
            client.send(msgID, obj);
        }
    }
}
