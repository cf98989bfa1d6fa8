// Stand-in for CornerLabelView (com.github.czy1121.view, not served): the code only shows or hides it, so it is
// a plain View whose look comes from its layout attributes (background).
package com.github.czy1121.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CornerLabelView extends View {
    public CornerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
