// Stand-in for NodeMedia's NodePlayerView (cn.nodemedia, not served): the video surface; it keeps the content
// mode and draws only its background (black), since nothing is decoded.
package cn.nodemedia;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NodePlayerView extends FrameLayout {

    public enum UIViewContentMode {
        ScaleAspectFit, ScaleAspectFill
    }

    private UIViewContentMode mContentMode = UIViewContentMode.ScaleAspectFit;

    public NodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setUIViewContentMode(UIViewContentMode mode) {
        mContentMode = mode;
    }
}
