/*
 * RatioImageView for one bonus slot, drawn as icon_bonus_1 when checked and blank otherwise.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.albetix.phone.R;

/**
 * 红包游戏中的红包View
 */

public class BonusItemView extends RatioImageView {
    public BonusItemView(Context context) {
        super(context);
    }

    public BonusItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BonusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unchecking sets the drawable to null instead of a second image, so an unchecked slot shows
     * only whatever background the view has.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            setImageResource(R.mipmap.icon_bonus_1);
        } else {
            setImageDrawable(null);
        }
    }
}
