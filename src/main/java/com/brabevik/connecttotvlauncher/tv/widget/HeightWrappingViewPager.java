/*
 * A ViewPager that, when its height is bounded rather than fixed, shrinks to the height of its
 * first child: it measures normally, measures child 0 at the pager's exact width and at most the
 * pager's height, then measures itself again with that height as exact.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class HeightWrappingViewPager extends ViewPager {

    public HeightWrappingViewPager(Context context) {
        super(context);
    }

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: with up to 600 px offered and a first child needing 240 px, the pager ends 240
        // px tall; with no children the height from the first pass is kept.
        boolean wrapContent = MeasureSpec.getMode( heightMeasureSpec) == MeasureSpec.AT_MOST;
        if (wrapContent) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int measureSpecWidth = MeasureSpec.makeMeasureSpec( width, MeasureSpec.EXACTLY );
            if(getChildCount() > 0){
                View view = getChildAt(0);
                view.measure( measureSpecWidth, MeasureSpec.makeMeasureSpec( height, MeasureSpec.AT_MOST ) );
                height = view.getMeasuredHeight();
            }
            super.onMeasure( measureSpecWidth, MeasureSpec.makeMeasureSpec( height, MeasureSpec.EXACTLY ) );
        }  
    }

    // Key events are never handled by the pager itself.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

}
