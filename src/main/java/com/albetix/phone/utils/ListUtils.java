/*
 * Returns a new list of the elements the hook accepts, in their original order.
 */
package com.albetix.phone.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表过滤，返回新列表
 */
public class ListUtils {
    public static <T> List<T> filter(List<T> list, ListUtilsHook<T> hook) {
        List<T> result = new ArrayList<>();
        // A null list yields an empty list; the hook is then never called.
        if (list == null) {
            return result;
        }
        for (T t : list) {
            // The hook is called once per element, and duplicates are kept.
            if (hook.find(t)) {
                result.add(t);
            }
        }
        return result;
    }
}
