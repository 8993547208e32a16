package com.brabevik.connecttotvlauncher.tv.Listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe listener for the video area that also reports a single tap as onClick, since it takes
 * the whole gesture from the view.
 */
public class OnVideoSwipeListener extends OnSwipeTouchListener {

    private final GestureDetector tapDetector;

    public OnVideoSwipeListener(Context context) {
        super(context);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onClick();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        tapDetector.onTouchEvent(motionEvent);
        return super.onTouch(view, motionEvent);
    }

    public void onClick() {
    }
}
