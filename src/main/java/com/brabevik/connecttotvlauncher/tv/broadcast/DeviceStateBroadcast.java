/*
 * Routes device broadcasts. Boot completion, a custom sleep-mode action and clock changes are
 * handled here, and every other action goes to abstract hooks that subclasses supply. Two flags,
 * isBootCompleted and isTimeSet, become true once the clock passes TimeUtils.isTimeCorrect, at
 * construction or on a later time change. On boot, isTimeSet decides whether the network is called
 * at once or checked after a delay. Callers attach ScreenAction and DiviceAction through the
 * setters, and each use of diviceAction here is null-checked.
 */
package com.brabevik.connecttotvlauncher.tv.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.Update.DownloadConnectToService;
import com.brabevik.connecttotvlauncher.tv.interfaces.DiviceAction;
import com.brabevik.connecttotvlauncher.tv.interfaces.ScreenAction;
import com.brabevik.connecttotvlauncher.tv.utils.Permissions;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;

public abstract class DeviceStateBroadcast extends BroadcastReceiver {


    /**
     * onReceive never compares against these four action strings, so any of them that arrives
     * falls through to the final branch and its hooks.
     */
    public static final String HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
    public static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    public static final String RSSI_CHANGED = "android.net.wifi.RSSI_CHANGED";
    /**
     * Set true by the constructor, setTime and boot handling, and never reset to false in this
     * class.
     */
    protected boolean isBootCompleted = false;
    /**
     * onBootCompletedFinished reads this flag to choose between calling the network at once and
     * waiting 5 seconds before checking it.
     */
    protected boolean isTimeSet = false;
    protected ScreenAction screenAction;
    protected DiviceAction diviceAction;
    /**
     * Matched case-insensitively in onReceive and passed to onPressSleepMode.
     */
    public static final String ACTION_SLEEP_MODE = "com.connectto.tvbox.SLEEP_MODE";

    /**
     * If the clock already reads as correct when the receiver is built, both flags start true, so
     * a later boot broadcast goes straight to callNetwork.
     */
    public DeviceStateBroadcast() {
        if (TimeUtils.isTimeCorrect(System.currentTimeMillis())) {
            isTimeSet = true;
            isBootCompleted = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "intent.getAction() " + intent.getAction());
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "intent.getCategories() " + intent.getCategories());

        // The intent must carry an action because getAction() is dereferenced directly, and each
        // comparison ignores case.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {

            // onBootCompletedFinished already calls diviceAction.onBootCompleted, so the listener
            // hears onBootCompleted before setBootCompleted(true).
            onBootCompletedFinished(context);
            if (diviceAction != null) {
                diviceAction.setBootCompleted(true);
            }
            // The update service starts only when a Permissions instance exists and grants
            // permission; otherwise boot handling ends without starting it.
            if (null != Permissions.getInstance() && Permissions.getInstance().gimmePermission()) {
                context.startService(new Intent(context, DownloadConnectToService.class));
            }
        } else if (intent.getAction().equalsIgnoreCase(ACTION_SLEEP_MODE)) {
            onPressSleepMode(context);

        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_TIME_CHANGED)) {
            // The result of setTime is ignored. onTimeDetectFinished runs even when the new time
            // fails the check, but the flags change only when it passes.
            setTime(System.currentTimeMillis());
            onTimeDetectFinished(context);
        } else {
            // All remaining actions reach the three hooks in this order: power, home watcher, then
            // onPostReceive.
            powerAction(intent.getAction());
            homeWatcherAction(intent);
            onPostReceive(context, intent);
        }
    }


    /**
     * Only ever sets the flags to true, so a bad time arriving after a good one leaves them set.
     */
    private boolean setTime(long time) {
        boolean isSet = TimeUtils.isTimeCorrect(time);
        if (isSet) {
            isBootCompleted = true;
            isTimeSet = true;
        }
        return isSet;
    }

    public void setScreenAction(ScreenAction screenAction) {
        this.screenAction = screenAction;
    }

    public void setDiviceAction(DiviceAction diviceAction) {
        this.diviceAction = diviceAction;
    }

    /**
     * Marks boot complete unconditionally. With the time known, it calls callNetwork tagged with
     * this method's name; otherwise it runs manageNetwork after 5000 ms, using the captured
     * context.
     */
    private void onBootCompletedFinished(final Context context) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onBootCompletedFinished isTimeSet : " + isTimeSet + "  TimeSystem" + System.currentTimeMillis());
        isBootCompleted = true;
        if (isTimeSet) {
            callNetwork(context, "onBootCompletedFinished");
        } else {
            new WaitTimer(new WaitTimer.WaitTimerListeners() {
                @Override
                public void onWaitTimer() {
                    manageNetwork(context);
                }
            }, 5000L).onStart();
        }
        if (diviceAction != null) {
            diviceAction.onBootCompleted();
        }
    }

    /**
     * Calls the network whether or not boot has completed; isBootCompleted is only logged here.
     */
    public void onTimeDetectFinished(Context context) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onTimeDetectFinished isBootCompleted : " + isBootCompleted + "  TimeSystem" + System.currentTimeMillis());
        callNetwork(context, "onTimeDetectFinished");
        if (diviceAction != null) {
            diviceAction.osTimeDetect();
        }
    }

    public abstract void powerAction(String action);

    public abstract void turnOnTV();

    public abstract void onPostReceive(Context context, Intent intent);

    public abstract void homeWatcherAction(Intent intent);

    /**
     * type is a label naming the caller, for example "onBootCompletedFinished" or
     * "onTimeDetectFinished".
     */
    public abstract void callNetwork(Context context, String type);

    public abstract void manageNetwork(Context context);

    public abstract void onPressSleepMode(Context context);


}
