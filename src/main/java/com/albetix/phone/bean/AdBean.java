/*
 * Plain holder of a banner image and its target url, with only getters and setters.
 */
package com.albetix.phone.bean;

/**
 * 轮播广告图片与跳转地址
 */
public class AdBean {

    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
