package com.brabevik.connecttotvlauncher.lokossnippety.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws the text one character at a time, each in the next of the given colors, starting again
 * from the first color after the last.
 */
public class MultiColorSpan extends ReplacementSpan {

    private int[] colors;

    public MultiColorSpan(int[] colors) {
        this.colors = colors;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        // The shared paint's color is put back afterwards, so text after this span keeps its own.
        int oldColor = paint.getColor();
        for (int i = start; i < end; i++) {
            paint.setColor(colors[(i - start) % colors.length]);
            canvas.drawText(text, i, i + 1, x, y, paint);
            x += paint.measureText(text, i, i + 1);
        }
        paint.setColor(oldColor);
    }
}
