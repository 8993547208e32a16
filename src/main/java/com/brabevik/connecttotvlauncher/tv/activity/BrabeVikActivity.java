package com.brabevik.connecttotvlauncher.tv.activity;

import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.brabevik.connecttotvlauncher.connection.interfaces.ErrorCode;
import com.brabevik.connecttotvlauncher.tableadapter.Object.DisplayeRectangle;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

/**
 * Base of the app's activities: tracks whether it is resumed, reports user input to the
 * sleep-mode countdown, turns a held key into dispatchKeyEventLong and receives the error codes
 * that requests hand on.
 */
public abstract class BrabeVikActivity extends ServiceActivity implements ErrorCode {

    protected boolean activityResume = false;
    protected boolean isAppStarted = false;
    protected boolean isBootCompleted = false;
    /**
     * Set when a held key was handled as a long press, so its key-up is not taken as a press.
     */
    private boolean longActivity = false;

    protected abstract void updeatInputTime();

    protected abstract boolean dispatchKeyEventLong(int keyID, KeyEvent event);

    public abstract void configDisplaye();

    public boolean isLongActivity() {
        return longActivity;
    }

    public void setLongActivity(boolean longActivity) {
        this.longActivity = longActivity;
    }

    /**
     * The sleep-mode key acts only on the activity the user sees.
     */
    public boolean isShowSleepModeAction() {
        return activityResume;
    }

    public DisplayeRectangle getDisplayeActivity() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        DisplayeRectangle rectangle = new DisplayeRectangle();
        rectangle.setWidthPixels(metrics.widthPixels);
        rectangle.setHeightPixels(metrics.heightPixels);
        return rectangle;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResume = true;
        configDisplaye();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityResume = false;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        updeatInputTime();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking the key lets the framework report a held key to onKeyLongPress.
        event.startTracking();
        super.onKeyDown(keyCode, event);
        return true;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        setLongActivity(true);
        return dispatchKeyEventLong(keyCode, event);
    }

    @Override
    public void errorCodeAuth(String code, int type) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "errorCodeAuth code : " + code + "  type : " + type);
    }

    @Override
    public void errorCodeTVRest(String code, int type) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "errorCodeTVRest code : " + code + "  type : " + type);
    }

    /**
     * No error code is taken over here; each request handles its own errors.
     */
    @Override
    public boolean isErrorCodeProcessed(boolean authCode, String message, int type) {
        return false;
    }
}
