/*
 * Plain holder of an entry's id, name, logo and info, plus contentEdit for the edit-box text; it
 * has only getters and setters.
 */
package com.albetix.phone.bean;

/**
 * 联系方式条目（config 的 app_list）
 */
public class APPListBean {

    private String id;
    private String app_name;
    private String app_logo;
    private String info;
    /**
     * Starts as "-" rather than null, so getContentEdit returns null only after
     * setContentEdit(null).
     */
    private String contentEdit = "-";//编辑框当前文字，没改过时是 "-"

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getContentEdit() {
        return contentEdit;
    }

    public void setContentEdit(String contentEdit) {
        this.contentEdit = contentEdit;
    }
}
