package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Tab layout that takes no key events: the page's own key dispatch moves between the tabs, so the
 * D-pad neither moves focus through the tabs nor selects one here. Touch still selects a tab.
 */
public class DisableDispatchTabLayout extends TabLayout {

    public DisableDispatchTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
