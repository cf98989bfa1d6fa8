/*
 * Describes one live room, used both as a list item and as room detail. Fastjson fills it from
 * server JSON, using @JSONField to map snake_case keys such as avatar_thumb, user_nicename,
 * type_val and game_action onto camelCase setters. Fields whose names match their keys need no
 * annotation. pos and page are not server values; the client sets them after parsing, so they stay
 * 0 until then.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 直播间（列表项 / Live.getLiveInfo）
 */
public class LiveBean {

    private String uid;
    private String avatar;
    private String avatarThumb;
    private String userNiceName;
    private String title;
    private String city;
    private String stream;
    private String pull;
    private String thumb;
    /**
     * A missing type key leaves 0, the ordinary room kind listed here. Callers comparing against
     * the other kinds get that case by default.
     */
    private int type;//0 普通，1 密码，2 付费，3 计时
    private String typeVal;
    private int gameAction;
    private int levelAnchor;
    private String goodNum;
    private int sex;
    /**
     * The viewer count arrives as a string, so sorting or comparing must parse it first. A plain
     * string comparison would put "9" above "10".
     */
    private String nums;//在线人数
    private String game;
    private String lottery_name;
    private String live_region;
    private String live_region_icon;
    /**
     * Defaults to false when the key is absent. Fastjson pairs it with the isHave_red_envelope
     * getter and its setter.
     */
    private boolean have_red_envelope;
    private int pos;//在列表里的位置（客户端填）
    private int page;//所在页（客户端填）

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The avatar_thumb mapping sits on the setter alone, which is enough for parsing JSON into
     * this field.
     */
    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    /**
     * Annotating both the getter and the setter keeps the user_nicename key the same when reading
     * and when writing JSON.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * type_val, game_action, level_anchor and goodnum are mapped only on their setters, so
     * incoming JSON fills these fields by those key names. Missing int keys leave 0.
     */
    @JSONField(name = "type_val")
    public void setTypeVal(String typeVal) {
        this.typeVal = typeVal;
    }

    @JSONField(name = "game_action")
    public void setGameAction(int gameAction) {
        this.gameAction = gameAction;
    }

    @JSONField(name = "level_anchor")
    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    @JSONField(name = "goodnum")
    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getLottery_name() {
        return lottery_name;
    }

    public void setLottery_name(String lottery_name) {
        this.lottery_name = lottery_name;
    }

    public String getLive_region() {
        return live_region;
    }

    public void setLive_region(String live_region) {
        this.live_region = live_region;
    }

    public String getLive_region_icon() {
        return live_region_icon;
    }

    public void setLive_region_icon(String live_region_icon) {
        this.live_region_icon = live_region_icon;
    }

    public boolean isHave_red_envelope() {
        return have_red_envelope;
    }

    public void setHave_red_envelope(boolean have_red_envelope) {
        this.have_red_envelope = have_red_envelope;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
