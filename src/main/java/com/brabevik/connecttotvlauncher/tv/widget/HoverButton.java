/*
 * Button that shows one background while a hover pointer moves over it and goes back to its last
 * regular background when the pointer leaves. Hover handling starts only once setHoverRes installs
 * the listener.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HoverButton extends AppCompatButton {
    private static final String Tag = HoverButton.class.getName();
    private int hoverRes;
    /**
     * Holds the most recent background passed to setBackgroundResource; it stays 0 if no
     * background was ever set through that method.
     */
    private int defulteRes;
    private OnGenericMotionListener motionListener = new OnGenericMotionListener() {
        @Override
        public boolean onGenericMotion(View view, MotionEvent motionEvent) {
            // Hover move applies hoverRes and hover exit applies defulteRes. Returning false lets
            // other handling continue.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                    HoverButton.super.setBackgroundResource(hoverRes);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    HoverButton.super.setBackgroundResource(defulteRes);
                    break;
            }
            return false;
        }
    };

    public HoverButton(Context context) {
        super(context);
    }

    public HoverButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoverButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Every background set here becomes the one that hover exit reapplies; the hover listener
        // bypasses this method.
        defulteRes = resid;
    }

    /**
     * Until this is called no hover listener is set, so hover changes nothing; later calls only
     * replace the resource, because the same listener object is installed each time.
     */
    public void setHoverRes(int selectDrawble) {
        hoverRes = selectDrawble;
        setOnGenericMotionListener(motionListener);
    }

}
