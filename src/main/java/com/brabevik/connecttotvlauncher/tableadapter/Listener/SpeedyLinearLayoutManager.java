/*
 * A LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller tuned to a fixed
 * speed of 5 ms per inch of travel.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Listener;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds taken to travel one inch; dividing by densityDpi gives the time per pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 5f;
    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }
    public  SpeedyLinearLayoutManager(Context context,int orientation, boolean reverseLayout){
        super(context,orientation,reverseLayout);
    }
    public  SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public void smoothScrollToPosition(RecyclerView  recyclerView ,RecyclerView.State state, int position) {
        LinearSmoothScroller  smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to LinearSmoothScroller, which asks this layout manager for the
                // direction toward the target.
                return super.computeScrollVectorForPosition(targetPosition);
            }

            //Speeds up smooth scrolling to a new position
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Example: at densityDpi 320, 5/320 = 0.015625 ms per pixel, so 1000 pixels take
                // about 15.6 ms.
                return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
            }
        };
        // The target must be set before startSmoothScroll, which starts the animation on the
        // attached RecyclerView.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
