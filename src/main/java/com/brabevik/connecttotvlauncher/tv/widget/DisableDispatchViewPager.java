package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * View pager that neither takes key events nor pages on a swipe. Pages change only through
 * setCurrentItem, which FragmentPagerAdapter calls when a tab is selected, so every page is created
 * on that path. Touches still reach the views inside the page.
 */
public class DisableDispatchViewPager extends ViewPager {

    public DisableDispatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
