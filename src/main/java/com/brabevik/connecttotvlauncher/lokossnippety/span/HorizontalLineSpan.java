/*
 * Replacement span that takes no horizontal width and instead paints its drawable across the full
 * canvas width, one text line tall, aligned to the bottom of its line. Each draw call resizes the
 * drawable through getDrawable(width, height), which reads a weakly held cache backed by the
 * drawable given to the constructor.
 */
package com.brabevik.connecttotvlauncher.lokossnippety.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import java.lang.ref.WeakReference;

public class HorizontalLineSpan extends ReplacementSpan {


    public Drawable getDrawable() {
        return drawable;
    }

    private Drawable drawable;

    public HorizontalLineSpan(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

        // Text height from the paint's own metrics, used as the drawable's height.
        int lineHeight = fontMetricsInt.descent - fontMetricsInt.ascent;

        Drawable drawable = getDrawable(canvas.getWidth(), lineHeight);
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        // Shifts the drawable so its bottom meets the line bottom; e.g. bottom 60 and height 25
        // put its top at 35.
        canvas.translate(x, bottom - drawable.getBounds().bottom);
        drawable.draw(canvas);
        canvas.restore();
    }

    private Drawable getDrawable(int width, int height) {
        Drawable d = getCachedDrawable();
        d.setBounds(0, 0, width, height); // Here u should pass the
                                           // width,height according to u r view

        return d;
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            // Falls back to the no-argument getter, which returns the constructor's drawable.
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }
        return d;
    }

    private WeakReference<Drawable> mDrawableRef;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        // Zero width, so the span does not push the surrounding text sideways.
        return 0;
    }

}
