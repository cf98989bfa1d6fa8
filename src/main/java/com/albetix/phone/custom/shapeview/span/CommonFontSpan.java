/*
 * A ReplacementSpan base whose subclasses draw their own content: getSize records the width from
 * onMeasure and copies the paint's font metrics, and draw forces full opacity around onDraw, then
 * restores the paint's alpha.
 */
package com.albetix.phone.custom.shapeview.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 公用文本的Span
 */
public abstract class CommonFontSpan extends ReplacementSpan {
    //文本宽度
    private float mMeasureTextWidth;

    /**
     * Measures before filling fm so the span's line height matches the paint's own font; when fm
     * is null only the width is returned, truncated to int.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        //计算文本的宽度
        mMeasureTextWidth = onMeasure(paint, fm, text, start, end);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        if (fm != null) {
            //赋值高度方法
            fm.top = fontMetricsInt.top;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.bottom = fontMetricsInt.bottom;
        }

        return (int) mMeasureTextWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int alpha = paint.getAlpha();
        if (alpha != 255) {
            paint.setAlpha(255);
        }
        onDraw(canvas, paint, text, start, end, x, top, y, bottom);
        paint.setAlpha(alpha);
    }

    /**
     * The default width is the paint's measured width of text from start to end; subclasses may
     * override it to reserve more room.
     */
    public float onMeasure(Paint paint, Paint.FontMetricsInt fm, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    /**
     * Holds the width from the last getSize call, so it is zero until the span is first measured.
     */
    public float getMeasureTextWidth() {
        return mMeasureTextWidth;
    }


    public abstract void onDraw(Canvas canvas, Paint paint, CharSequence text, int start, int end, float x, int top, int y, int bottom);


}
