package com.brabevik.connecttotvlauncher.tv.Listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that only watches: a gesture that moves further than the paging slop between
 * press and release is reported as a swipe right, left, up (top) or down (bottom), and the view
 * still handles every event itself.
 */
public class OnViewSwipeListener implements View.OnTouchListener {

    private float downX;
    private float downY;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                int minSwipeDistance = ViewConfiguration.get(view.getContext()).getScaledPagingTouchSlop();
                float diffX = motionEvent.getX() - downX;
                float diffY = motionEvent.getY() - downY;
                // The longer axis decides the direction.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > minSwipeDistance) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else if (Math.abs(diffY) > minSwipeDistance) {
                    if (diffY > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                }
                break;
        }
        return false;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
