/*
 * Replacement span that draws its text over a rounded rectangle, widening the run by the corner
 * radius so that half of the radius pads each side.
 */
package com.brabevik.connecttotvlauncher.lokossnippety.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
    public static final int DEFAULT_CORNER_RADIUS = 16;
    private int backgroundColor;
    private int textColor;
    private int cornerRadius;

    public RoundedBackgroundSpan(int backgroundColor, int textColor, int cornerRadius) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
    }

    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        this(backgroundColor, textColor, DEFAULT_CORNER_RADIUS);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        // Example: text 100 px wide at x 10 with radius 16 gives a rectangle from 10 to 126, and
        // the text starts at 18 after the integer half-radius of 8.
        RectF rect = new RectF(x, top, paint.measureText(text, start, end) + x + cornerRadius, bottom);
        // The shared paint's colour is changed here and is left set to textColor after drawing.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + cornerRadius/2, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Text width is rounded to the nearest pixel, e.g. 99.6 becomes 100, then the radius padding is added.
        return Math.round(paint.measureText(text, start, end)) + cornerRadius;
    }
}
