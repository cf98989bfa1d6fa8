/*
 * Holds one game entry as four strings: the platform, the kind id within it, a display name and an
 * icon. Values are not checked or converted, and nulls pass through unchanged.
 */
package com.albetix.phone.bean;

/**
 * 游戏（平台 + 游戏 id）
 */
public class GameClassBean {

    private String plat;
    private String kindID;
    private String name;
    private String icon;

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getKindID() {
        return kindID;
    }

    public void setKindID(String kindID) {
        this.kindID = kindID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
