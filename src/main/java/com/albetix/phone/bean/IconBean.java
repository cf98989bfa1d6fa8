/*
 * Describes one function icon in a live room: a type string, an icon, a label and a jump URL. The
 * type is free text rather than an enum, so unknown values are stored unchanged and nothing here
 * rejects them.
 */
package com.albetix.phone.bean;

/**
 * 直播间功能图标
 */
public class IconBean {

    private String type;//lottery, live_contact, task, luckdraw, custom_url, charge, fuckactivity ...
    private String icon;
    private String name;
    private String jump_url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
