package com.brabevik.connecttotvlauncher.tableadapter.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * description: Consumes all key events of the controller and caps the vertical fling speed
 */

public class DispatchRecyclerView extends RecyclerView {
    /**
     * Only positive vertical velocity is capped at 3000; negative flings and horizontal speed pass
     * through unchanged.
     */
    public DispatchRecyclerView(Context context) {
        super(context);
    }

    public DispatchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {

        //Limit the vertical speed so scrolling is not too fast
        velocityY = velocityY > 3000 ? 3000 : velocityY;

        return super.fling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true swallows every key event, so neither this list nor its children ever
        // receive controller keys.
        return true;
    }
}
