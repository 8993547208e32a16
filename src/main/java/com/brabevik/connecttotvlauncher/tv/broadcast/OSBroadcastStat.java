/*
 * Fills in most of the device-broadcast hooks and leaves internet checking, error reporting and
 * per-action handling to subclasses. Dialog-close broadcasts caused by the home key or the
 * recent-apps key are both reported as a home press. A sleep-mode request goes to the running app
 * first, otherwise turns the screen on if sleep mode has already started, and otherwise launches
 * SleepModeActivity. A delayed network check reports a missing connection through throwException.
 * A static helper flags emulators from Build fields.
 */
package com.brabevik.connecttotvlauncher.tv.broadcast;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.brabevik.connecttotvlauncher.tv.activity.SleepModeActivity;
import com.brabevik.connecttotvlauncher.tv.activity.TVBoxActivity;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.util.List;

public abstract class OSBroadcastStat extends DeviceStateBroadcast {

    /**
     * Does nothing in this class.
     */
    @Override
    public void turnOnTV() {
    }

    @Override
    public void homeWatcherAction(Intent intent) {
        homeWatcherClick(intent);
    }

    /**
     * Extra key and reason values carried by ACTION_CLOSE_SYSTEM_DIALOGS broadcasts.
     */
    private final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
    private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * final, so subclasses cannot change it. It acts only on ACTION_CLOSE_SYSTEM_DIALOGS with a
     * non-null reason and an attached diviceAction, and both the home-key and recent-apps reasons
     * map to onHomePressed. Any other reason is ignored.
     */
    public final void homeWatcherClick(Intent intent) {
        if (intent.getAction()
                .equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason != null) {
                if (diviceAction != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        diviceAction.onHomePressed();
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        diviceAction.onHomePressed();
                    }
                }
            }
        }
    }

    /**
     * True only when a diviceAction is attached and TVBoxActivity.APP_TYPE is 0.
     */
    public boolean isTvBox() {
        return diviceAction != null && TVBoxActivity.APP_TYPE == 0;
    }


    @Override
    public void manageNetwork(Context context) {
        if (!hasInternet(context)) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "manageNetwork hasInternet : falseeeeeeeeeeeee");
            throwException(context, "OSBroadcastStat manageNetwork");
            return;
        }
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "manageNetwork hasInternet : trueeeeeeeeeeeeeeee");
    }

    public abstract boolean hasInternet(Context context);

    public abstract void throwException(Context context, String exception);

    @Override
    public void onPressSleepMode(Context context) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onPressSleepMode ");
        if (diviceAction != null && diviceAction.isAppRunning()) {
            diviceAction.onPressSleepMode();
            return;
        }
        if (SleepModeActivity.isStartedSleepMode) {
            if (screenAction != null) {
                screenAction.screenOn(true);
            }
            return;
        }
        Intent i = new Intent(context, SleepModeActivity.class);
        // Required because the activity is started from a receiver's Context rather than from an
        // Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse(SleepModeActivity.class.getName()));
        context.startActivity(i);

    }

    /**
     * Compares the class's canonical name with each task's base activity name, ignoring case. For
     * a nested class a.Outer.Inner the task reports a.Outer$Inner, so no match is found. On newer
     * Android versions getRunningTasks returns only the caller's own tasks.
     */
    private Boolean isActivityRunning(Context context, Class activityClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "isActivityRunning activityClass : " + activityClass.getCanonicalName());
        for (ActivityManager.RunningTaskInfo task : tasks) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "isActivityRunning task.baseActivity.getClassName() : " + task.baseActivity.getClassName());
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }

    @Override
    public void onPostReceive(Context context, Intent intent) {
        // Both branches make the same call, so isTvBox does not change the outcome here.
        if (isTvBox()) {
            onReceiveAction(context, intent);
        } else {
            onReceiveAction(context, intent);
        }
    }


    public abstract void onReceiveAction(Context context, Intent intent);

    /**
     * Because && binds tighter than ||, BRAND and DEVICE must both start with "generic" to count
     * as one test. Any other single match returns true. Since "sdk" is a substring of
     * "sdk_google", "google_sdk" and "sdk_x86", those checks are already covered by
     * contains("sdk").
     */
    public static boolean isEmulator() {
        return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator");
    }
}
