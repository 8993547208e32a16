/*
 * Draws a solid horizontal bar of fixed thickness, centered vertically in the drawable's bounds.
 * The paint holds the color, and setAlpha or setColorFilter change that paint and then redraw.
 */
package com.brabevik.connecttotvlauncher.lokossnippety.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A horizontal line of the given color and thickness across the middle of its bounds, for example
 * as the drawable of a HorizontalLineSpan.
 */
public class LineDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineHeight;

    public LineDrawable(int color, int lineHeight) {
        this.lineHeight = lineHeight;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // With bounds from 0 to 20 and lineHeight 4, exactCenterY is 10, so the bar spans 8 to 12.
        // Dividing by 2f keeps odd heights centered: a height of 3 spans 8.5 to 11.5.
        float top = bounds.exactCenterY() - lineHeight / 2f;
        canvas.drawRect(bounds.left, top, bounds.right, top + lineHeight, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent for any color, since the bar covers only part of its bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
