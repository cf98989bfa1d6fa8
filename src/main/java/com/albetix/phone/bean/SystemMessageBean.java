/*
 * Plain holder for one system message: its title, body text and add time, all kept as strings
 * exactly as given, with a getter and setter for each.
 */
package com.albetix.phone.bean;

/**
 * 系统消息
 */
public class SystemMessageBean {

    private String title;
    private String content;
    private String addtime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
