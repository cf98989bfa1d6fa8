// Stand-in for dkzwm ItemDecorations' ColorDivider (me.dkzwm.widget.decoration.divider, not served): a
// 1-pixel line of one colour.
package me.dkzwm.widget.decoration.divider;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorDivider {
    private final Paint mPaint = new Paint();

    public ColorDivider(int color) {
        mPaint.setColor(color);
    }

    public int getDividerSize() {
        return 1;
    }

    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, mPaint);
    }
}
