/*
 * Joins the NetworkAction and ScreenAction callbacks for one device-level listener, and adds
 * time-change, boot-completed, sleep-mode, home-key, app-type and running-state members.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

import java.util.Calendar;

public interface DiviceAction extends NetworkAction, ScreenAction {
    void timeChange(Calendar calendar);
    boolean isBootCompleted();

    void setBootCompleted(boolean bootCompleted);

    int getAppType();

    boolean isAppRunning();

    void onPressSleepMode();

    void osTimeDetect();

    void onHomePressed();
}
