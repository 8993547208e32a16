/*
 * Sleep mode variant that also sends sleepModeEnd to the listener on every key release and on
 * cancelSleepMode, on top of the base behaviour; a listener must be set before keys arrive.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

public class SleepServiceView extends SleepMode {
    public SleepServiceView(Context context) {
        super(context);
    }

    public SleepServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reached from the base click handler when init got no app interface.
     */
    @Override
    public void cancelSleepMode() {
        super.cancelSleepMode();
        getSleepModeListener().sleepModeEnd();
    }

    /**
     * An ACTION_UP event notifies the listener here before normal dispatch continues.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP)
            getSleepModeListener().sleepModeEnd();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Logs the key code and notifies the listener.
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onKeyUp keyCode : " + keyCode);
        getSleepModeListener().sleepModeEnd();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onKeyPreIme keyCode : " + keyCode);
        return super.onKeyPreIme(keyCode, event);
    }
}
