/*
 * Each RadioButton found in an added child's subtree gets one shared listener. When a button turns
 * checked, that listener walks the group's whole tree, unchecks every other bound button and then
 * reports the checked button's id.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit in nested layouts (one row each): checking one
 * unchecks all the others, and the listener gets the checked button's id.
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Set around uncheckOthers so the callbacks raised by its setChecked(false) calls return at
     * once.
     */
    private boolean mProtectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener mChildListener = (button, isChecked) -> {
        // Only a button turning checked does anything; an uncheck is never reported to the
        // listener.
        if (mProtectFromCheckedChange || !isChecked) {
            return;
        }
        mProtectFromCheckedChange = true;
        uncheckOthers(this, button);
        mProtectFromCheckedChange = false;
        // Runs after the others have been unchecked, so the listener sees a single checked button.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, button.getId());
        }
    };

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every addView overload ends here, including inflation. A button added later inside a row
        // that is already attached is not bound.
        super.addView(child, index, params);
        // Nested children are already inflated when a row is added here.
        bindRadioButtons(child);
    }

    /**
     * Recurses depth-first through nested ViewGroups, replacing any listener a RadioButton already
     * had with the shared one.
     */
    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Starts from the group itself, so a button at any nesting depth is reached; the checked
     * button is skipped by identity, not by id.
     */
    private void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof RadioButton) {
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }
}
