/*
 * Holds one bet line of a follow-bet order. The constructor sets every field, and afterwards only
 * count has a setter. So the multiplier is the one value that can change, while money, the
 * selection and the play stay fixed.
 */
package com.albetix.phone.bean;

/**
 * 跟投订单里的一注
 */
public class LotteryOrderBean {

    private int money;//单注金额
    /**
     * setCount does not touch money. With a per-bet money of 2 and count changed to 5, money still
     * reads 2.
     */
    private int count;//倍数
    private String select;//选中的号码/选项
    private String waysName;//选项显示名
    private String content;//玩法，提交时与 select 用 _ 连接
    private String optionNameSt;//玩法显示名

    public int getMoney() {
        return money;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSelect() {
        return select;
    }

    public String getWaysName() {
        return waysName;
    }

    public String getContent() {
        return content;
    }

    public String getOptionNameSt() {
        return optionNameSt;
    }


    public LotteryOrderBean(int money, int count, String select, String waysName, String content, String optionNameSt) {
        this.money = money;
        this.count = count;
        this.select = select;
        this.waysName = waysName;
        this.content = content;
        this.optionNameSt = optionNameSt;
    }
}
