package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A button with a checked and an unchecked look, set from code with doChecked.
 */
public class MyRadioButton extends AppCompatTextView {

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        doChecked(false);
    }

    /**
     * 选中时不透明，未选中时半透明
     */
    public void doChecked(boolean checked) {
        setSelected(checked);
        setAlpha(checked ? 1f : 0.5f);
    }
}
