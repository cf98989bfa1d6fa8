package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a progress value as a percentage, e.g. 42 as "42%".
 */
public class ProgressTextView3 extends AppCompatTextView {

    public ProgressTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        setText(progress + "%");
    }
}
