package com.albetix.phone.event;

/**
 * 注册成功，EventBus 发出后 LoginActivity 关闭
 */
public class RegSuccessEvent {
}
