/*
 * A ScrollView whose dispatchKeyEvent reports every key as unhandled without calling super.
 * Neither its scrolling nor its children respond to keys, which are left to the views around it.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

public class ScrollViewDIsableDispatch extends ScrollView {

    public ScrollViewDIsableDispatch(Context context) {
        super(context);
    }

    public ScrollViewDIsableDispatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewDIsableDispatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
