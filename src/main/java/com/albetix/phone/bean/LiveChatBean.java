/*
 * Carries one chat message in a live room. The int type tells which kind of message it is. The
 * three JSONObject fields keep the nested game, bet and platform payloads unparsed, to be read by
 * key for the matching type.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 直播间聊天消息
 */
public class LiveChatBean {

    private String id;
    private int type;//0/2/5/11/12 普通聊天，6 游戏分享，8 跟投，10 平台游戏
    private String userNiceName;
    private String content;
    private JSONObject kyGameMsg;
    private JSONObject lotteryBetMsg;
    private JSONObject platGameMsg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject getKyGameMsg() {
        return kyGameMsg;
    }

    public void setKyGameMsg(JSONObject kyGameMsg) {
        this.kyGameMsg = kyGameMsg;
    }

    public JSONObject getLotteryBetMsg() {
        return lotteryBetMsg;
    }

    public void setLotteryBetMsg(JSONObject lotteryBetMsg) {
        this.lotteryBetMsg = lotteryBetMsg;
    }

    /**
     * The getter name starts with a lowercase p, so the annotation supplies the platGameMsg key
     * explicitly instead of leaving it to the getter's name.
     */
    @JSONField(name = "platGameMsg")
    public JSONObject getplatGameMsg() {
        return platGameMsg;
    }

    @JSONField(name = "platGameMsg")
    public void setPlatGameMsg(JSONObject platGameMsg) {
        this.platGameMsg = platGameMsg;
    }
}
