/*
 * Receives connectivity, time-tick and screen broadcasts and reports them to the inherited
 * diviceAction callback. On a connectivity change it picks the active transport in the order
 * Wi-Fi, ethernet, mobile, then a Wi-Fi supplicant-state fallback. It confirms real reachability
 * with a TCP probe, then reports the Wi-Fi signal level, a wired connection or no internet.
 * isInternetEnable holds the last state sent, and configState sends only changes, and only once
 * the inherited isTimeSet and isBootCompleted flags and isRegistered are all true. register and
 * unregister use isRegistered to avoid double registration.
 */
package com.brabevik.connecttotvlauncher.tv.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ActionChangeBroadcast extends OSBroadcastStat {
    private static String Tag = ActionChangeBroadcast.class.getName();
    /**
     * Set by register on every call and cleared by unregisterInternal. It is also one of the three
     * flags that must all be true before any state is reported.
     */
    public boolean isRegistered;
    /**
     * WifiManager.calculateSignalLevel maps the RSSI onto levels 0 to 4 with this count.
     */
    private static int numberOfLevels = 5;
    private boolean internetEnabledFirstLunch = true;
    /**
     * Last connectivity state forwarded by configState. It starts false, so the first successful
     * probe reports true.
     */
    private boolean isInternetEnable = false;

    /**
     * Builds the filter for register: connectivity, RSSI, access-point state, the sleep-mode
     * action, boot, time-tick, time-changed and screen events.
     */
    public static IntentFilter getActionChangeBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        intentFilter.addAction("com.connectto.tvbox.SLEEP_MODE");
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);

        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        intentFilter.addCategory("android.intent.action.HDMI_PLUGGED");
        return intentFilter;
    }

    /**
     * Clearing isInternetEnable makes the next successful check report "connected" again.
     */
    public void release() {
        this.internetEnabledFirstLunch = false;
        isInternetEnable = false;
    }

    @Override
    public void callNetwork(Context context, String className) {
        onStartCheckInternetStatus(context, "callNetwork");
    }

    @Override
    public void onReceiveAction(Context context, Intent intent) {
        // Only connectivity changes and time ticks do any work here. The access-point branch is
        // empty, and a time tick forwards the current Calendar.
        String action = intent.getAction();
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onReceiveAction isNetworkAvailable : " + isNetworkAvailable(context));
        if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            onStartCheckInternetStatus(context, "onReceiveAction");
        } else if (action.equalsIgnoreCase("android.net.wifi.WIFI_AP_STATE_CHANGED")) {

        } else if (action.equalsIgnoreCase(Intent.ACTION_TIME_TICK)) {
            if (diviceAction != null) {
                diviceAction.timeChange(Calendar.getInstance());
            }
        }
    }

    /**
     * Forwards only a change. For example, when isInternetEnable is already true,
     * configState(true) sends nothing.
     */
    private void configState(boolean isConnect) {
        if (isTimeSet && isBootCompleted && isRegistered) {
            if (isInternetEnable != isConnect) {
                isInternetEnable = isConnect;
                if (diviceAction != null) {
                    diviceAction.setInternetEnable(isConnect);
                }
            }
        }
    }

    /**
     * Does nothing until all three flags are set. If the probe succeeds, the connected state and
     * the signal level are reported; otherwise the no-internet path runs.
     */
    private void wifiLevel(int level, Context context) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "wifiLevel isTimeSet : " + isTimeSet + "   isBootCompleted : " + isBootCompleted + "  isRegistered : " + isRegistered);
        if (isTimeSet && isBootCompleted && isRegistered) {
            if (isReachable()) {
                configState(true);
                this.isBootCompleted = true;
                this.internetEnabledFirstLunch = true;
                if (diviceAction != null) {
                    diviceAction.wiFiLevel(level);
                }
            } else {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "wifiLevel start throwException");
                throwException(context, "ActionChangeBroadcast wifiLevel");
            }
        }
    }

    /**
     * The probe runs before the flags are checked, so it runs even when nothing is reported.
     * Either kind of failure reports no internet only after boot has completed.
     */
    private void ethernet(Context context) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "ethernet isTimeSet : " + isTimeSet + "   isBootCompleted : " + isBootCompleted + "  isRegistered : " + isRegistered);
        if (isReachable()) {
            if (isTimeSet && isBootCompleted && isRegistered) {
                this.isBootCompleted = true;
                configState(true);
                this.internetEnabledFirstLunch = true;
                if (diviceAction != null) {
                    diviceAction.enternet();
                }
            } else {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "ethernet start throwException isBootCompleted : " + isBootCompleted);
                if (isBootCompleted) {
                    throwException(context, "ActionChangeBroadcast ethernet");
                }
            }
        } else {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "ethernet start throwException isBootCompleted : " + isBootCompleted);
            if (isBootCompleted) {
                throwException(context, "ActionChangeBroadcast ethernet");
            }
        }
    }

    @Override
    public boolean hasInternet(Context context) {
        return isNetworkAvailable(context);
    }

    @Override
    public void throwException(Context context, String ex) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "throwException isInternetEnable : " + isInternetEnable);
        if (isInternetEnable) {
            configState(false);
        }
        if (diviceAction != null) {
            diviceAction.noInternet(ex);
        }
    }

    /**
     * Returns the intent from registerReceiver, or null when the receiver is already registered.
     * The finally block sets isRegistered to true on every path.
     */
    public Intent register(Context context, IntentFilter intentFilter) {
        try {
            if (!isRegistered) {
                return context.registerReceiver(this, intentFilter);
            }
            return null;
        } finally {
            isRegistered = true;
        }
    }

    public boolean unregister(Context context) {
        // The && short-circuits, so unregisterReceiver is called only while the receiver is
        // registered, and false is returned otherwise.
        return isRegistered && unregisterInternal(context);
    }

    private boolean unregisterInternal(Context context) {
        context.unregisterReceiver(this);
        isRegistered = false;
        return true;
    }

    @Override
    public void powerAction(String action) {
        if (diviceAction != null) {
            if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                diviceAction.screenOff();
            } else if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
                diviceAction.screenOn(false);
            } else if (action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {

                diviceAction.screenOn(true);
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected. No reachability is
     * checked here.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    // Checks real connectivity with a short TCP connect to a public DNS server
    private boolean isReachable() {
        // Android forbids network I/O on the main thread, where broadcasts arrive, so the
        // connect runs on its own thread and this one waits for it (up to 1500 ms).
        FutureTask<Boolean> probe = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(System.getProperty("connectto.probeHost", "8.8.8.8"), Integer.getInteger("connectto.probePort", 53)), 1500);
                socket.close();
                return true;
            }
        });
        new Thread(probe).start();
        try {
            // The returned value is ignored: success means the call did not throw.
            probe.get();
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "isReachable trueeeeeeeeeeee");
            return true;
        } catch (ExecutionException | InterruptedException e){
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "isReachable falseeeeeeeeeeee");
            return false;
        }
    }

    /**
     * Runs a full status check, which may probe and report on its own, then probes again for the
     * value it returns.
     */
    public boolean isInternetReachable(Context context) {
        if (isNetworkAvailable(context)) {
            onStartCheckInternetStatus(context, "isInternetReachable");
            return isReachable();
        } else {
            return false;
        }
    }

    /**
     * reason only appears in the text passed to noInternet.
     */
    public void onStartCheckInternetStatus(Context context, String reason) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo ethernet = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (mWifi != null && mWifi.isConnected()) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "mWifi Trueeeeeeeeeeeeeee");
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "wifiInfo.getNetworkId : " + wifiInfo.getNetworkId());
            // A network id of -1 means Wi-Fi has no configured network, and no level is reported
            // then unless running on an emulator.
            if (wifiInfo.getNetworkId() != -1 || isEmulator()) {
                wifiLevel(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels), context);
            }
        } else if (ethernet != null && ethernet.isConnected()) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "ethernet Trueeeeeeeeeeeeeee");
            ethernet(context);
        } else if (mobile != null && mobile.isConnected()) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "mobile Trueeeeeeeeeeeeeee");
            // Mobile data goes through the same path as ethernet, so it is reported through
            // enternet().
            ethernet(context);
        } else {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "WifiManager start");
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Fallback when ConnectivityManager shows nothing connected but Wi-Fi is enabled and
            // the supplicant is in an association or handshake state.
            if (isAlreadyConnected(wifiManager, context) && wifiManager.isWifiEnabled()) {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "wifiManager.isAlreadyConnected() : trueeeeeeeeeeeee");
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "wifiInfo.getNetworkId : " + wifiInfo.getNetworkId());
                if (wifiInfo.getNetworkId() != -1 || isEmulator()) {
                    wifiLevel(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels), context);
                }
            } else {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "wifiManager.isAlreadyConnected() : trueeeeeeeeeeeee" + "  isBootCompleted : " + isBootCompleted);
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onStartCheckInternetStatus call throwException isBootCompleted : " + isBootCompleted);
                // Before boot has completed, a missing connection is not reported.
                if (isBootCompleted) {
                    throwException(context, reason + "  ActionChangeBroadcast onStartCheckInternetStatus");
                }
            }
        }
    }

    public boolean isInternetEnable() {
        return isInternetEnable;
    }

    /**
     * True only for the ASSOCIATING, ASSOCIATED, FOUR_WAY_HANDSHAKE, GROUP_HANDSHAKE and COMPLETED
     * supplicant states. It is false for every other state and when no connection info is
     * available.
     */
    private boolean isAlreadyConnected(final WifiManager wm, Context context) {
        WifiInfo info = wm.getConnectionInfo();
        if (info != null) {
            SupplicantState state = info.getSupplicantState();
            if (state != null
                    && (state.equals(SupplicantState.ASSOCIATING)
                    || state.equals(SupplicantState.ASSOCIATED)
                    || state.equals(SupplicantState.COMPLETED)
                    || state.equals(SupplicantState.FOUR_WAY_HANDSHAKE)
                    || state.equals(SupplicantState.GROUP_HANDSHAKE))) {
                return true;
            }
        }
        return false;
    }

    public enum InternetState {
        WI_FI,
        ETHERNET,
        MOBILE,
        HAS_ETHERNET,
        NONE
    }
}
