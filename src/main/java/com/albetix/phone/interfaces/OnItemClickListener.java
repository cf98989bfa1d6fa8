/*
 * Reports a clicked list item as its bean plus its position.
 */
package com.albetix.phone.interfaces;

/**
 * 列表条目点击
 */
public interface OnItemClickListener<T> {

    void onItemClick(T bean, int position);
}
