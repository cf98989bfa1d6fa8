/*
 * Carries one status string, written through setStatus.
 */
package com.albetix.phone.bean;

/**
 * EventBus 事件：下注弹窗打开为 "0"，关闭为 "1"
 */
public class BetStatus {

    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
