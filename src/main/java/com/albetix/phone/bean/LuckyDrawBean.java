/*
 * Holds the state of a draw screen: remaining tries, pool and rule text, the list of prizes and a
 * progress tip.
 */
package com.albetix.phone.bean;

import java.util.List;

public class LuckyDrawBean {
    private int left_times;
    /**
     * The string fields start as "", so reading them before any setter gives an empty string
     * rather than null. reward has no default and stays null until set, and left_times starts at
     * 0.
     */
    private String pool = "";
    private String rule = "";
    private List<PrizeBean> reward;
    private String process_tip = "";

    public int getLeft_times() {
        return left_times;
    }

    public void setLeft_times(int left_times) {
        this.left_times = left_times;
    }

    public String getProcess_tip() {
        return process_tip;
    }

    public void setProcess_tip(String process_tip) {
        this.process_tip = process_tip;
    }

    public String getPool() {
        return pool;
    }

    public void setPool(String pool) {
        this.pool = pool;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public List<PrizeBean> getReward() {
        return reward;
    }

    public void setReward(List<PrizeBean> reward) {
        this.reward = reward;
    }
}
