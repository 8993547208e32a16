/*
 * Shows the sleep screen and closes itself on any key press, on a screen-on event, or when the
 * sleep widget reports that sleep mode ended or was entered. The static isStartedSleepMode flag is
 * set on create; only screenOn clears it, and the other finishing paths leave it true. The
 * activity registers with the application to receive screen actions.
 */
package com.brabevik.connecttotvlauncher.tv.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.AppApplication;
import com.brabevik.connecttotvlauncher.tv.interfaces.ScreenAction;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.SleepMode;
import com.brabevik.connecttotvlauncher.tv.widget.SleepServiceView;

public class SleepModeActivity extends BrabeVikActivity implements ScreenAction {

    public static final String IS_FINISH = "isFinish";
    public static boolean isStartedSleepMode = false;
    private SleepServiceView sleepMode;
    AppApplication appApplication;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleep_activty);
        appApplication = (AppApplication)getApplicationContext();
        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(),"onCreate  isStartedSleepMode : "+isStartedSleepMode);
        // Logged before being set, so the log shows the value left from the previous run.
        isStartedSleepMode = true;
        sleepMode      = findViewById(R.id.sleep_view);
        // Unlike the main activity's widget, this one gets no host interface.
        sleepMode.init(null);
        sleepMode.setFocusable(true);
        sleepMode.setSleepMode(new SleepMode.SleepModeDispatchListener() {
            @Override
            public void sleepModeEnd() {
                finish();
            }
            @Override
            public void sleepModeStart() {
            }
            @Override
            public void sleepModeEnter() {finish();}
        });
        // Registration makes screenOn and screenOff reach this activity.
        appApplication.registerAction(this);
    }

    @Override
    public void configDisplaye() {

    }

    @Override
    public void screenOff() {

    }

    @Override
    public void screenOn(boolean u) {
        isStartedSleepMode = false;
        // Clears the static flag before closing, unlike the key-driven exits.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(),"onResume  isStartedSleepMode : "+isStartedSleepMode);
    }

    @Override
    protected void updeatInputTime() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(),"onDestroy  isStartedSleepMode : "+isStartedSleepMode);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key closes the screen; the event still goes on to normal dispatch.
        finish();
        return super.dispatchKeyEvent(event);

    }

    @Override
    protected boolean dispatchKeyEventLong(int keyID, KeyEvent event) {
        // Long presses also close the screen, and false is returned.
        finish();
       return false;
    }
}
