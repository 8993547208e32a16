/*
 * Horizontal scroll view that ignores touch: it never intercepts touches from its children and
 * never consumes them itself, so finger drags do not scroll it.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class TimeScrollView
        extends HorizontalScrollView {


    public TimeScrollView(Context context) {
        super(context);

    }

    public TimeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TimeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * Does nothing; no setup is needed before use.
     */
    public void init() {
    }

    // Ignores touch input
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    // Ignores touch input
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

}
