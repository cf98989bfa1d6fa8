/*
 * Sets a live-room line announcing that a user entered, filling the user's nickname into
 * live_enter_room; a null view or bean leaves everything unchanged.
 */
package com.albetix.phone.utils;

import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LiveChatBean;

/**
 * 直播间文字
 */
public class TextRender {

    /**
     * 用户进房提示
     */
    public static void render(TextView textView, LiveChatBean bean) {
        if (textView == null || bean == null) {
            return;
        }
        textView.setText(WordUtil.getString(R.string.live_enter_room, bean.getUserNiceName()));
    }
}
