/*
 * Image span that rewrites the line's font metrics in getSize so the drawable is vertically
 * centred on the text, splitting any height beyond the text evenly above and below. The drawable
 * comes from a weakly held cache, and its right bound is reported as the span width.
 */
package com.brabevik.connecttotvlauncher.lokossnippety.span;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {

    /**
     * Weak, so the cached drawable can be collected; getCachedDrawable then fetches it again from
     * getDrawable().
     */
    private WeakReference<Drawable> mDrawableRef;
    /**
     * Kept across calls: when the drawable is shorter than the text, the values from the last
     * taller measurement are reused.
     */
    private int initialDescent = 0;
    private int extraSpace = 0;

    public CenteredImageSpan(Drawable drawable, int pVerticalAlignment) {
        super(drawable, pVerticalAlignment);
    }

    public CenteredImageSpan(Drawable drawable) {
        this(drawable, 0);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fontMetricsInt) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fontMetricsInt != null) {

            // Example: ascent -20 and descent 5 give a text height of 25; a drawable bottom of 35
            // leaves extraSpace 10, so descent becomes 10 and ascent -25, adding 5 px on each
            // side.
            if ((rect.bottom - (fontMetricsInt.descent - fontMetricsInt.ascent)) >= 0) {
                initialDescent = fontMetricsInt.descent;
                extraSpace = rect.bottom - (fontMetricsInt.descent - fontMetricsInt.ascent);

            }

            fontMetricsInt.descent = extraSpace / 2 + initialDescent;
            fontMetricsInt.bottom = fontMetricsInt.descent;
            fontMetricsInt.ascent = -rect.bottom + fontMetricsInt.descent;
            fontMetricsInt.top = fontMetricsInt.ascent;
        }
        return rect.right;
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }
        return d;
    }
}
