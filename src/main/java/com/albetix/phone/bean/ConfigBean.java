/*
 * Carries the server configuration: version, update text and download link, a maintenance switch
 * with its message, and a domain value. Fastjson maps the snake_case keys (update_des,
 * download_apk_url, maintain_switch, maintain_tips) onto camelCase properties through @JSONField
 * on each getter and setter pair. version and op_domain match their JSON keys, so they need no
 * annotation.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务端配置（Home.getConfig）
 */
public class ConfigBean {

    private String version;
    private String updateDes;
    private String downloadApkUrl;
    /**
     * If the maintain_switch key is absent, this keeps the int default 0, not 1.
     */
    private int maintainSwitch;//1 = 维护中
    private String maintainTips;
    private String op_domain;//代理模式下统计用的域名

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @JSONField(name = "update_des")
    public String getUpdateDes() {
        return updateDes;
    }

    @JSONField(name = "update_des")
    public void setUpdateDes(String updateDes) {
        this.updateDes = updateDes;
    }

    @JSONField(name = "download_apk_url")
    public String getDownloadApkUrl() {
        return downloadApkUrl;
    }

    @JSONField(name = "download_apk_url")
    public void setDownloadApkUrl(String downloadApkUrl) {
        this.downloadApkUrl = downloadApkUrl;
    }

    @JSONField(name = "maintain_switch")
    public int getMaintainSwitch() {
        return maintainSwitch;
    }

    @JSONField(name = "maintain_switch")
    public void setMaintainSwitch(int maintainSwitch) {
        this.maintainSwitch = maintainSwitch;
    }

    @JSONField(name = "maintain_tips")
    public String getMaintainTips() {
        return maintainTips;
    }

    @JSONField(name = "maintain_tips")
    public void setMaintainTips(String maintainTips) {
        this.maintainTips = maintainTips;
    }

    public String getOp_domain() {
        return op_domain;
    }

    public void setOp_domain(String op_domain) {
        this.op_domain = op_domain;
    }
}
