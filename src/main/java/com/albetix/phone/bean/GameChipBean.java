/*
 * Extends ChipBean with one string, way, so a chip on the table can be matched back to its option
 * by title.
 */
package com.albetix.phone.bean;

/**
 * 下在桌面上的筹码：金额与图片同 ChipBean
 */
public class GameChipBean extends ChipBean {

    private String way;//筹码下在哪个选项上（选项 title）

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
