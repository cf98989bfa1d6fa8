/*
 * Describes one ranking entry: uid, name, photo and coin, all strings. Because coin is text,
 * ordering by it needs parsing; compared as strings, "900" would rank above "1000".
 */
package com.albetix.phone.bean;

/**
 * 榜单用户
 */
public class RankUserBean {

    private String uid;
    private String name;
    private String photo;
    private String coin;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
