package com.albetix.phone.interfaces;

/**
 * 主页 AppBarLayout 的监听，由主页各 ViewHolder 的 setAppBarLayoutListener 接收
 */
public interface MainAppBarLayoutListener {
}
