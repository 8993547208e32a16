/*
 * Collects, in one interface, the application-wide services a screen can ask of its host. Through
 * InfoInterface, MainInterface and StatInfo it offers user and device info, page changes, language
 * changes and last-page state. It also carries the ErrorCode constants and the
 * ScalableMenuView.OnClikePage page-click callback. On top of these it adds network checks, boot
 * and sleep-mode hooks, the dialog FragmentManager, the loading dialog and several UI state flags.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.connection.interfaces.ErrorCode;
import com.brabevik.connecttotvlauncher.connection.objects.ConnectionInfo;
import com.brabevik.connecttotvlauncher.tableadapter.Object.DisplayeRectangle;
import com.brabevik.connecttotvlauncher.tv.broadcast.ActionChangeBroadcast;
import com.brabevik.connecttotvlauncher.tv.widget.InputChannalNumber;
import com.brabevik.connecttotvlauncher.tv.widget.ScalableMenuView;

public interface AppInterface extends InfoInterface, ScalableMenuView.OnClikePage, StatInfo, ErrorCode {
    void changeBootCompleted();
    Context getAppContext();
    void newApkVersion();
    ConnectionInfo getConnectionInfo();

    void refleshNetworkStat();

    boolean isNetworkAvailableBoolean();

    ConnectToProcessor.Stat getCurrentPageState();

    DisplayeRectangle getDisplaye();

    boolean isHasNetworkRunTime();

    FragmentManager getDialogFragmentManager();

    void changSleepModeTime();

    void manageNetwork();

    void setPageInterface(PageInterface pageInterface);
    ActionChangeBroadcast getActionChangeBroadcast();

    boolean isShowSleepMode();

    void checkInternetStatus();

    int getAppType();
    boolean isSelected();

    boolean isLongActive();

    boolean isLoading();

    boolean isShowKeybord();

    InputChannalNumber getInputNumberText();

    void hideLoadedDialog();

    /**
     * The two showLoadedDialog overloads differ only in the extra boolean passed to the second
     * one.
     */
    void showLoadedDialog(String msg);

    void showLoadedDialog(String msg, boolean Cancelable);

    boolean isInternetReachable();

    boolean isAppStarted();

    boolean isSavedInstance();
}
