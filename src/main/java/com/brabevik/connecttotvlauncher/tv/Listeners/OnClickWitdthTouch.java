package com.brabevik.connecttotvlauncher.tv.Listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a touch released inside the view into a click on the given listener.
 */
public class OnClickWitdthTouch implements View.OnTouchListener {

    private View.OnClickListener onClickListener;

    public OnClickWitdthTouch(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                // A finger moved off the view before release cancels the click.
                if (onClickListener != null
                        && motionEvent.getX() >= 0 && motionEvent.getX() <= view.getWidth()
                        && motionEvent.getY() >= 0 && motionEvent.getY() <= view.getHeight()) {
                    onClickListener.onClick(view);
                }
                break;
        }
        // The whole gesture is taken, so the view's own click handling does not run as well.
        return true;
    }
}
