// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer, not served): the code only passes it
// around, so it is a plain ImageView; it plays no SVGA animation.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
