package com.brabevik.connecttotvlauncher.lokossnippety.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * Indents a paragraph by leadWidth + gapWidth and draws a label, such as "1.", in that margin on
 * the paragraph's first line, leadWidth in from the edge.
 */
public class TextIndentSpan implements LeadingMarginSpan {

    private int leadWidth;
    private int gapWidth;
    private String label;

    public TextIndentSpan(int leadWidth, int gapWidth, String label) {
        this.leadWidth = leadWidth;
        this.gapWidth = gapWidth;
        this.label = label;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Every line gets the same margin, so wrapped lines line up under the first one.
        return leadWidth + gapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir,
            int top, int baseline, int bottom, CharSequence text, int start, int end,
            boolean first, Layout layout) {
        // Only the line where this span starts carries the label.
        if (((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        // dir is -1 for right-to-left text, where the label ends leadWidth in from the right.
        float labelX = dir > 0 ? x + leadWidth : x - leadWidth - paint.measureText(label);
        canvas.drawText(label, labelX, baseline, paint);
    }
}
