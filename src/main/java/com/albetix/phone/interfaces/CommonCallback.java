/*
 * Single-method callback receiving one value; ListDomainSort uses it for the proxy host.
 */
package com.albetix.phone.interfaces;

/**
 * 通用回调，异步返回一个值
 */
public interface CommonCallback<T> {

    void callback(T bean);
}
