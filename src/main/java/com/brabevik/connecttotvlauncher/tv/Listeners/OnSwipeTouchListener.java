package com.brabevik.connecttotvlauncher.tv.Listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that reports mostly horizontal flings over the view as swipes right and left. It
 * takes the whole gesture, so the view's own touch handling does not run.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private final int minSwipeDistance;
    private final int minSwipeVelocity;

    public OnSwipeTouchListener(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minSwipeDistance = configuration.getScaledPagingTouchSlop();
        minSwipeVelocity = configuration.getScaledMinimumFlingVelocity();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Taking the down event is what makes the rest of the gesture arrive.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Only a fling along the horizontal axis counts.
                if (Math.abs(diffX) > Math.abs(diffY)
                        && Math.abs(diffX) > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
