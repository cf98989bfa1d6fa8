/*
 * One-method predicate used by ListUtils.filter to pick which elements to keep.
 */
package com.albetix.phone.utils;

public interface ListUtilsHook<T> {
    boolean find(T t);
}
