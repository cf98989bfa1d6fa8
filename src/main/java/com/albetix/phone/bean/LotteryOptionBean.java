/*
 * Represents one selectable bet option, or a play-type heading row when isTitle is true. clone
 * gives a copy whose amount and tag can change without touching the original. Every field is a
 * primitive or an immutable String, so the shallow copy from Object.clone shares no mutable state.
 */
package com.albetix.phone.bean;

/**
 * 彩票下注选项；clone 出的副本各自记金额
 */
public class LotteryOptionBean implements Cloneable {

    public boolean isSelected;//选项按钮当前是否选中
    private String title;//下注时提交的选项名
    private String st;//显示名
    private String stTitle;//所属玩法的显示名
    /**
     * Odds stay a string, so parse before multiplying. For example, "1.98" times an amount of 10
     * gives 19.8.
     */
    private String value;//赔率
    private String desc;
    private boolean isTitle;//是玩法标题行而不是选项
    private int amount;
    private int tag;//确认列表里的编号

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getStTitle() {
        return stTitle;
    }

    public void setStTitle(String stTitle) {
        this.stTitle = stTitle;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }


    /**
     * The class implements Cloneable, so super.clone does not throw here. The covariant return
     * type spares callers a cast.
     */
    @Override
    public LotteryOptionBean clone() throws CloneNotSupportedException {
        return (LotteryOptionBean) super.clone();
    }
}
