/*
 * Mutable holder for one trend-chart cell, read and set through plain getters and setters; num is
 * stored as text rather than a number, and resId holds an Android resource id.
 */
package com.albetix.phone.bean;

/**
 * 走势图格子：结果图标、和局标记与数字
 */
public class TrendBean {

    private String num;
    private int resId;
    private boolean he;
    /**
     * Only a flag carried with the cell; nothing in this class starts or runs an animation.
     */
    private boolean animate;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isHe() {
        return he;
    }

    public void setHe(boolean he) {
        this.he = he;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }
}
