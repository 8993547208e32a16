/*
 * Sets up the application and keeps both the screen-action listener and the broadcast that
 * receives it, so the two can be supplied in either order.
 */
package com.brabevik.connecttotvlauncher.tv;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.connection.MyApplication;
import com.brabevik.connecttotvlauncher.tv.broadcast.ActionChangeBroadcast;
import com.brabevik.connecttotvlauncher.tv.controller.PicassoLoad;
import com.brabevik.connecttotvlauncher.tv.interfaces.ScreenAction;

/**
 * The application: fills the URL allowlist before any request and hands the screen-action
 * listener to the activity's state broadcast.
 */
public class AppApplication extends MyApplication {

    private ActionChangeBroadcast changeBroadcast;
    private ScreenAction screenAction;

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so it comes ahead of the parent's setup.
        ConnectToProcessor.initOthers();
        super.onCreate();
        PicassoLoad.newInstance(this);
    }

    public void registerAction(ScreenAction screenAction) {
        this.screenAction = screenAction;
        // Without a broadcast yet, the listener is only stored until setChangeBroadcast.
        if (changeBroadcast != null) {
            changeBroadcast.setScreenAction(screenAction);
        }
    }

    public void setChangeBroadcast(ActionChangeBroadcast changeBroadcast) {
        this.changeBroadcast = changeBroadcast;
        // Before registerAction this passes null; a later registerAction forwards the real
        // listener.
        changeBroadcast.setScreenAction(screenAction);
    }
}
