package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame for the live room's enter-room animation; its layout params are moved at run time.
 */
public class MyFrameLayout2 extends FrameLayout {

    public MyFrameLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
