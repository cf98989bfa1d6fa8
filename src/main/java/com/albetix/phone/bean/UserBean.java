/*
 * Holds the profile fields returned by the server, which fastjson maps through the annotated
 * accessors, and carries them between components as a Parcelable. writeToParcel writes eight
 * fields in a fixed order, and the Parcel constructor reads them back in exactly that order.
 * CREATOR builds instances through that constructor. The field order in both places is a contract,
 * because a subclass's own data starts right after notices.
 */
package com.albetix.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户资料（User.getBaseInfo），可 Parcel；SearchUserBean 在它后面接着读写自己的字段
 */
public class UserBean implements Parcelable {

    private String id;
    private String userNiceName;
    private String user_login;
    private String avatar;
    private String coin;//余额，单位是显示单位的十分之一
    private int level;
    private int changeNameCost;//改昵称花费
    /**
     * Defaults to an empty string, so the value stays non-null when the parsed JSON has no notices
     * key.
     */
    private String notices = "";//公告，NoticeBean 数组的 JSON 文本

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Serialised under the key user_nicename.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    /**
     * When parsing, either user_nicename or userNiceName is accepted as the key.
     */
    @JSONField(name = "user_nicename", alternateNames = {"userNiceName"})
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Both accessors map to change_name_cost, so the snake_case key is used for reading and for
     * writing JSON.
     */
    @JSONField(name = "change_name_cost")
    public int getChangeNameCost() {
        return changeNameCost;
    }

    @JSONField(name = "change_name_cost")
    public void setChangeNameCost(int changeNameCost) {
        this.changeNameCost = changeNameCost;
    }

    public String getNotices() {
        return notices;
    }

    public void setNotices(String notices) {
        this.notices = notices;
    }


    public UserBean() {

    }

    /**
     * 读的顺序与 writeToParcel 一致
     */
    protected UserBean(Parcel in) {
        id = in.readString();
        userNiceName = in.readString();
        user_login = in.readString();
        avatar = in.readString();
        coin = in.readString();
        level = in.readInt();
        changeNameCost = in.readInt();
        notices = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must go at the same position here and in the Parcel constructor, and
        // before anything a subclass writes after this method.
        dest.writeString(id);
        dest.writeString(userNiceName);
        dest.writeString(user_login);
        dest.writeString(avatar);
        dest.writeString(coin);
        dest.writeInt(level);
        dest.writeInt(changeNameCost);
        dest.writeString(notices);
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no special content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
