/*
 * Extends UserBean with a guard type for audience-list entries. The value is read from and written
 * to the guard_type key through @JSONField on both accessors.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 直播间观众列表里的用户
 */
public class LiveUserGiftBean extends UserBean {

    private int guardType;//守护类型，0 = 无

    @JSONField(name = "guard_type")
    public int getGuardType() {
        return guardType;
    }

    @JSONField(name = "guard_type")
    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }
}
