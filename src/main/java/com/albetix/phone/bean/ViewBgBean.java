/*
 * Read-only holder of a view and the drawable kept as its background, exposed through two getters.
 */
package com.albetix.phone.bean;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 中奖闪烁的视图与它原来的背景
 */
public class ViewBgBean {

    private View view;
    private Drawable bg;

    public View getView() {
        return view;
    }

    public Drawable getBg() {
        return bg;
    }
}
