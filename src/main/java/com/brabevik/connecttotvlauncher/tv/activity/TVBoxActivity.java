/*
 * Abstract base activity for the launcher. On creation it builds the shared controllers, dialogs
 * and settings objects, then acts as the callback target they report back to (AppInterface,
 * DiviceAction and the sleep-mode listener). Network state arrives through ActionChangeBroadcast
 * callbacks (wiFiLevel, enternet, setInternetEnable, noInternet), is cached in internetState, is
 * forwarded to the current page and drives the no-internet dialogs. Key events pass through
 * dispatchKeyEvent, which wakes the device from sleep mode, feeds the loading dialog or hands keys
 * to the page. Screen-off, sleep-mode and lifecycle methods pause and resume token refresh, media
 * playback and the broadcast receiver, while subclasses supply callSplashScreen and register the
 * visible page through setPageInterface.
 */
package com.brabevik.connecttotvlauncher.tv.activity;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.Succses;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Accounts;
import com.brabevik.connecttotvlauncher.connection.objects.ConnectionInfo;
import com.brabevik.connecttotvlauncher.tableadapter.Object.DisplayeRectangle;
import com.brabevik.connecttotvlauncher.tv.AppApplication;
import com.brabevik.connecttotvlauncher.tv.Update.DownloadConnectToService;
import com.brabevik.connecttotvlauncher.tv.broadcast.ActionChangeBroadcast;
import com.brabevik.connecttotvlauncher.tv.broadcast.ActionChangeBroadcast.InternetState;
import com.brabevik.connecttotvlauncher.tv.controller.FragmentModel;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.controller.LoadAcount;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.controller.LocaleHelper;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.LoadDialog;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.NoInternetDialog;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.DiviceAction;
import com.brabevik.connecttotvlauncher.tv.interfaces.FullScreenDispatch;
import com.brabevik.connecttotvlauncher.tv.interfaces.PageInterface;
import com.brabevik.connecttotvlauncher.tv.objects.AppConfig;
import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;
import com.brabevik.connecttotvlauncher.tv.popupdialog.TextMsg;
import com.brabevik.connecttotvlauncher.tv.utils.FragmentUtils;
import com.brabevik.connecttotvlauncher.tv.utils.Permissions;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.widget.InputChannalNumber;
import com.brabevik.connecttotvlauncher.tv.widget.SleepMode;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class TVBoxActivity extends BrabeVikActivity implements AppInterface, DiviceAction, SleepMode.SleepModeDispatchListener {
    private static final String Tag = TVBoxActivity.class.getName();

    /**
     * Set by screenOff when the app type is 0 and cleared by onStart once the splash screen is
     * shown again; while it is set, noInternet shows no dialog and sleepModeEnd skips restarting
     * the internet check.
     */
    protected boolean isTurnOnTV = false;

    /**
     * Last known connection kind, rebuilt from broadcast callbacks; NONE means no connection is
     * known, and isNetworkAvailableBoolean and manageNetwork read only this cached value.
     */
    private InternetState internetState = InternetState.NONE;
    /**
     * Static, so it is shared by every instance; onCreate sets it from IsTablet, which yields 1
     * for television UI mode and 2 otherwise, and several branches below compare it with 0.
     */
    public static int APP_TYPE = -1;

    /**
     * Signal level from the last wiFiLevel call, replayed by refleshNetworkStat; enternet and
     * noInternet reset it to -1.
     */
    private int wifi_level = -1;
    /**
     * Serves two roles: showNoInternet shows the first-time settings message only while it is
     * true, and setInternetEnable starts the update download only when it is false, flipping it
     * back to true. wiFiLevel and enternet set it false.
     */
    private boolean isFirstTime = true;

    /**
     * When true, onResume skips mediaView.screenOn once and then clears it; isSavedInstance
     * exposes it.
     */
    protected boolean isSaveInstanceState = false;

    /**
     * Set by noInternet when the dialog could not be shown because the activity was not resumed;
     * onResume consumes it and shows the dialog if the device is still offline.
     */
    private boolean isShowNoInternet = false;
    /**
     * Remembers that screenOff disabled Wi-Fi, so onStart switches it back on only in that case.
     */
    private boolean isConnectWithWiFi = false;

    /**
     * Locale-adjusted context from LocaleHelper, returned by getAppContext and rebuilt by
     * changeLanguage.
     */
    public Context context;
    UserInfo userInfo;
    ConnectionInfo connectionInfo;
    AppConfig appConfig;
    protected SleepMode sleep_mode;
    PageInterface pageInterface;
    public FragmentModel mViewModel;
    LoadDialog loadDialog;
    NoInternetDialog internetDialog;
    ActionChangeBroadcast changeBroadcast;
    AppApplication appApplication;
    InputChannalNumber channelNumber;
    MediaView mediaView;
    Permissions permissions;
    /**
     * Builds the objects that later code reads through getInstance or the getters. userInfo is
     * created first because the locale, the guide loader and the login controller all take it. The
     * keyboard and account singletons are created here so that later
     * KeyboardController.getInstance and LoadAcount.getInstance calls find them. The view height
     * is computed from the display's dpi only while the stored value is still 0, so an already
     * stored value is kept. The loading dialog's full-screen dispatch forwards the key events it
     * receives back into this activity's dispatchKeyEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        APP_TYPE = IsTablet();
        appApplication = (AppApplication) getApplicationContext();
        userInfo = UserInfo.newInstance(this);
        KeyboardController.newInstance(this);
        LoadAcount.newInstance(this);
        super.onCreate(savedInstanceState);

        context = LocaleHelper.setLocale(getBaseContext(), userInfo.getLanguage());

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String info = "DisplayMetrics widthPixels : " + metrics.widthPixels + "   heightPixels : " + metrics.heightPixels + "  scaledDensity : " + metrics.scaledDensity + "  densityDpi : " + metrics.densityDpi + "  density : " + metrics.density + "   xdpi : " + metrics.xdpi + "  ydpi : " + metrics.ydpi;
        TVLog.wtf("TVBoxActivity", "divice info : " + info);

        mViewModel = FragmentModel.newInstance();
        mViewModel.setAppInterface(this);
        LoginController.getInstance().setAppInterface(this);

        connectionInfo = new ConnectionInfo(this);
        appConfig = new AppConfig(this);
        internetDialog = NoInternetDialog.newInstance(this);
        internetDialog.setAppInterface(this);
        if (appConfig.getViewHeight() == 0) {
            appConfig.setViewHeight(getDisplayeActivity().optimizeViewHeight(getResources().getDisplayMetrics().xdpi, getResources().getDisplayMetrics().ydpi));
        }

        LoginController.getInstance().setUserInfo(userInfo);

        LoadGuide.newInstance(this).setAppInterface(this).setUserInfo(userInfo).setConnectionInfo(connectionInfo);

        FragmentUtils.newInstance(this);

        loadDialog = LoadDialog.newInstance(this);
        loadDialog.setAppInterface(this);
        loadDialog.setScreenDispatch(new FullScreenDispatch() {
            @Override
            public void dispatchEvent(KeyEvent event) {
                TVBoxActivity.this.dispatchKeyEvent(event);
            }
        });

        permissions = Permissions.newInstance(this,this);
       permissions.gimmePermission();

    }

    /**
     * Copies text to the system clipboard: below Honeycomb through the legacy text
     * ClipboardManager, otherwise as a plain-text ClipData labelled "Copied Text".
     */
    @SuppressWarnings("deprecation")
    private void setClipboard(Context context, String text) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }


    /**
     * Reports the resumed flag kept by the base activity, logging it first.
     */
    @Override
    public boolean isAppRunning() {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "isAppRunning activityResume : " + this.activityResume);
        return activityResume;
    }

    /**
     * Called from onStart when the TV comes back from screen-off, and from dispatchKeyEvent when a
     * key wakes the device out of sleep mode.
     */
    public abstract void callSplashScreen();

    public Context customContext() {
        return this;
    }

 /**
  * Creates a fresh ActionChangeBroadcast with this activity as its callback target and publishes
  * it on the application. For app types other than 0 the internet check starts immediately. For
  * type 0 it starts only if TimeUtils accepts the current clock, which also marks boot as
  * completed; otherwise no check is started here.
  */
 public final void registerBroadcast() {
        TVLog.wtf(TVLog.LOG_LEVEL_4, this.getClass(), "registrBrodcast ");
        this.changeBroadcast = new ActionChangeBroadcast();
        this.changeBroadcast.setDiviceAction(this);

        if (APP_TYPE != 0) {
            this.changeBroadcast.onStartCheckInternetStatus(this, "registerBroadcast isn't TVBOX");
        } else if (TimeUtils.isTimeCorrect(System.currentTimeMillis())) {
            this.isBootCompleted = true;
            this.changeBroadcast.onStartCheckInternetStatus(this, "registerBroadcast TVBOX");
        }

        appApplication.setChangeBroadcast(this.changeBroadcast);
    }

    /**
     * Calls FragmentUtils.dismissAllDialogs. Then, for app type 0 and unless the loading dialog is
     * busy, it hides the guide and the sleep-mode view, returns to the launcher page and stops
     * playback on the MediaView found in R.id.videoview. That MediaView is a local lookup, not the
     * mediaView field.
     */
    @Override
    public void onHomePressed() {
        FragmentUtils.getInstance().dismissAllDialogs();
        MediaView mediaView = (MediaView) this.getSupportFragmentManager().findFragmentById(R.id.videoview);

        if (getAppType() == 0) {
            if (!loadDialog.isLoad()) {
                LoadGuide.getInstance().setShow(false);
                sleep_mode.hideAnim(true);
                onClikePage(ConnectToProcessor.Stat.PAGE_LAUNCHER);
                mediaView.setStartPlay(false);
            }
        }
    }

    /**
     * Falls back to UNKNOWN before any page has registered.
     */
    @Override
    public ConnectToProcessor.Stat getCurrentPageState() {
        if (pageInterface != null)
            return pageInterface.getStatPage();
        else
            return ConnectToProcessor.Stat.UNKNOWN;
    }

    @Override
    public int getAppType() {
        return APP_TYPE;
    }

    /**
     * Returns 1 when UiModeManager reports television mode and 2 for any other mode; onCreate
     * stores the result in APP_TYPE.
     */
    public int IsTablet() {
        UiModeManager uiModeManager = (UiModeManager) this.getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return 1;
        }
        return 2;
    }

    /**
     * Test-and-set: the first call returns false and marks the app started, and later calls return
     * true while the flag stays set.
     */
    @Override
    public boolean isAppStarted() {
        if (this.isAppStarted) {
            return true;
        } else {
            this.isAppStarted = true;
            return false;
        }
    }

    @Override
    public FragmentManager getDialogFragmentManager() {
        return this.getSupportFragmentManager();
    }

    /**
     * Requires registerBroadcast to have run, since changeBroadcast is used directly.
     */
    @Override
    public void checkInternetStatus() {
        this.changeBroadcast.onStartCheckInternetStatus(this, "checkInternetStatus");
    }

    /**
     * Besides storing the page, it registers the broadcast receiver if registerBroadcast has
     * already created it and it is not yet registered, so network callbacks start reaching the
     * page.
     */
    @Override
    public void setPageInterface(PageInterface pageInterface) {
        this.pageInterface = pageInterface;
        TVLog.wtf(TVLog.LOG_LEVEL_4, getClass(), "setPageInterface changeBrodcast");

        if (changeBroadcast != null) {
            if (!changeBroadcast.isRegistered) {
                this.registr();
            }
        }
    }

    /**
     * User input counts as activity for sleep mode and goes through the same
     * sleep_mode.onAttachWindow call that awake key presses make.
     */
    @Override
    protected void updeatInputTime() {
        changSleepModeTime();
    }

    @Override
    public void changSleepModeTime() {
        if (sleep_mode != null) {
            sleep_mode.onAttachWindow();
        }
    }

    @Override
    public ActionChangeBroadcast getActionChangeBroadcast() {
        return changeBroadcast;
    }

    /**
     * True only while the sleep-mode view exists and is visible.
     */
    @Override
    public boolean isShowSleepMode() {
        return sleep_mode != null && sleep_mode.getVisibility() == View.VISIBLE;
    }

    /**
     * Posts onto the main thread through ThreadUtils so that callers on other threads can update
     * the dialog; this overload always passes false for isMultiLoad.
     */
    @Override
    public void showLoadedDialog(final String msg) {
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                loadDialog.setText(msg);
                loadDialog.showDialog(false);
            }
        });
    }

    @Override
    public void showLoadedDialog(final String msg, final boolean isMultiLoad) {
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                loadDialog.setText(msg);
                loadDialog.showDialog(isMultiLoad);
            }
        });
    }

    /**
     * On the main thread, it dismisses the loading dialog only if it is showing, but always calls
     * releaseVariable, even when nothing was visible.
     */
    @Override
    public void hideLoadedDialog() {
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                if (loadDialog.isShowDialog())
                    loadDialog.dismiss();
                loadDialog.releaseVariable();
            }
        });
    }

    @Override
    public DisplayeRectangle getDisplaye() {
        return getDisplayeActivity();
    }

    @Override
    public Context getAppContext() {
        return context;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    @Override
    public AppConfig getDeviceInfo() {
        return appConfig;
    }

    /**
     * Long presses are always consumed. If the sleep-mode view is visible, the press only hides
     * it; otherwise it notifies sleep mode of activity and hands the press to the page when one is
     * set.
     */
    @Override
    protected boolean dispatchKeyEventLong(int keyCode, KeyEvent event) {
        if (sleep_mode.getVisibility() == View.VISIBLE) {
            sleep_mode.hideAnim(true);
        } else {
            sleep_mode.onAttachWindow();
            if (pageInterface != null)
                pageInterface.onKeyLongPress(keyCode, event);
        }
        return true;
    }


    /**
     * Rebuilds the localized context from the stored language before telling the page, so anything
     * read through getAppContext afterwards uses the new locale.
     */
    @Override
    public void changeLanguage(ConnectToProcessor.Stat state) {
        context = LocaleHelper.setLocale(getBaseContext(), userInfo.getLanguage());
        if (pageInterface != null) {
            pageInterface.updateLanguage(state);
        }
    }

    @Override
    public boolean isLoading() {
        return loadDialog.isShowDialog();
    }

    @Override
    public boolean isShowKeybord() {
        return KeyboardController.getInstance().isOpenKeyboard();
    }

    /**
     * Stops media for the current page and stops token refresh, so mediaView and pageInterface
     * must be set. For app type 0 it also releases the broadcast and marks the screen as off for
     * onStart. If the connection was Wi-Fi, it turns Wi-Fi off and records that in
     * isConnectWithWiFi. The state is then reset to NONE so that later callbacks rebuild it.
     */
    @Override
    public void screenOff() {
        mediaView.screenOff(pageInterface.getStatPage());
        LoginController.getInstance().setRefreshToken(false);
        TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "screenOff start");

        if (getAppType() == 0) {
            changeBroadcast.release();
            isTurnOnTV = true;
            if (internetState.ordinal() == InternetState.WI_FI.ordinal()) {
                this.isConnectWithWiFi = true;
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(false);
            }
            internetState = InternetState.NONE;
        }
    }

    /**
     * Counterpart of screenOff. After the screen was turned off on app type 0, it shows the splash
     * screen and hides the sleep-mode view. It re-enables Wi-Fi only if screenOff disabled it,
     * then clears both flags so this block runs once per screen-off.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (isTurnOnTV && getAppType() == 0) {
            callSplashScreen();
            sleep_mode.hideAnim(false);
            if (isConnectWithWiFi) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(true);
                isConnectWithWiFi = false;
            }
            isTurnOnTV = false;
        }
    }

    /**
     * Resumes the token refresh paused by screenOff or sleepModeStart and hides the sleep-mode
     * view; the log line requires changeBroadcast to exist.
     */
    @Override
    public void screenOn(boolean isScreenOf) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "screenOn isInternetEnable : " + changeBroadcast.isInternetEnable());
        LoginController.getInstance().setRefreshToken(true);
        sleep_mode.hideAnim(false);
    }


    /**
     * Acts as a toggle when the base activity allows the sleep-mode action: it hides the view if
     * sleep mode is enabled, and otherwise asks the view to enter it.
     */
    @Override
    public void onPressSleepMode() {

        if (isShowSleepModeAction()) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onPressSleepMode sleep_mode.isSleepModeEnebled() : " + sleep_mode.isSleepModeEnebled());
            if (sleep_mode.isSleepModeEnebled()) {
                sleep_mode.hideAnim(true);
            } else {
                sleep_mode.onPressSleepMode();
            }
        }
    }

    /**
     * The page sees the new time first; then the same instant, in milliseconds, goes through
     * checkSleepMode to sleep_mode.showAnim.
     */
    @Override
    public void timeChange(Calendar timeGetter) {
        if (pageInterface != null)
            pageInterface.onTimeChange(timeGetter);
        TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "timeChange getTime : " + timeGetter.getTime().getTime());
        checkSleepMode(timeGetter.getTimeInMillis());
    }

    protected void checkSleepMode(long timeInMillis) {
        if (sleep_mode != null) {
            sleep_mode.showAnim(timeInMillis);
        }
    }

    /**
     * Pauses playback and the page, stops token refresh and puts the shared LoadDialog into its
     * sleep mode; mediaView and pageInterface must be set.
     */
    @Override
    public void sleepModeStart() {
        mediaView.sleepModeStart(pageInterface.getStatPage());
        pageInterface.sleepModeStart();
        LoginController.getInstance().setRefreshToken(false);
        LoadDialog.getInstance().startSleepMode();

    }

    /**
     * Synthesizes a DPAD_CENTER ACTION_UP. With sleep mode enabled, dispatchKeyEvent treats this
     * as a wake-up: it shows the splash screen, stops playback and hides the sleep view. Otherwise
     * the event reaches the page like a real center press.
     */
    @Override
    public void sleepModeEnter() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    /**
     * Does nothing while isTurnOnTV is set. Otherwise it resumes token refresh, forgets the cached
     * state, and releases and restarts the internet check so that fresh callbacks set
     * internetState again.
     */
    @Override
    public void sleepModeEnd() {
        if (!isTurnOnTV) {
            LoginController.getInstance().setRefreshToken(true);
            internetState = InternetState.NONE;
            changeBroadcast.release();
            changeBroadcast.onStartCheckInternetStatus(this, "sleepModeEnd");
        }
    }

    /**
     * Asks the broadcast directly, unlike isNetworkAvailableBoolean, which uses the cached state.
     */
    @Override
    public boolean isInternetReachable() {
        return changeBroadcast.isInternetReachable(this);
    }

    /**
     * Resumes media for the current page and ends the LoadDialog's sleep mode; it runs only after
     * a successful automatic login.
     */
    private void afterSleepMode() {
        mediaView.sleepModeEnd(pageInterface.getStatPage());
        LoadDialog.getInstance().finishSleepMode();
    }

    /**
     * Logs in again only if an account is stored for the current user id, building the request
     * body from the first entry of the account list. Success continues with afterSleepMode; either
     * error callback, or a missing stored account, logs out.
     */
    private void tryToLoginAutomatically() {
        if (LoadAcount.getInstance().getAccount(getUserInfo().getId()) != null) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "LoginController start 410");
            LoginController.getInstance().start(new Succses() {
                @Override
                public void onSuccses() {
                    afterSleepMode();
                }

                @Override
                public void onError(Exception e) {
                    logOut();
                }

                @Override
                public void onError(int errorCode) {
                    logOut();
                }
            }, LoginController.getMapBody(LoadAcount.getInstance().getAccounts().get(0)), ConnectToProcessor.Stat.PAGE_ACCOUNT);
        } else {
            logOut();
        }
    }

    /**
     * Marks the connection as Wi-Fi, stores the level for refleshNetworkStat, clears isFirstTime
     * and closes the no-internet dialog. For example, after wiFiLevel(3), a later
     * refleshNetworkStat replays wiFiLevel(3) to the page.
     */
    @Override
    public void wiFiLevel(int level) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "wiFiLevel level : " + level);

        if (pageInterface != null)
            pageInterface.wiFiLevel(level);

        isFirstTime = false;
        internetState = InternetState.WI_FI;
        wifi_level = level;
        FragmentUtils.getInstance().dismissDialog("NoInternetDialog");
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "wiFiLevel internetState : " + internetState);
    }

    /**
     * Only logs until a page is set. false makes the state NONE. true promotes NONE to
     * HAS_ETHERNET but keeps a WI_FI or ETHERNET state already reported, and closes both
     * no-internet dialogs. On app type 0, isFirstTime gates the update download: after enternet
     * sets it false, the first true starts DownloadConnectToService (if the permission check
     * passes) and sets it true. A second true then does nothing more until wiFiLevel or enternet
     * clears it again. Finally the page gets the current time and the flag.
     */
    @Override
    public void setInternetEnable(boolean isInternetEnable) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setInternetEnable isInternet : " + isInternetEnable);

        if (pageInterface != null) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setInternetEnable isInternet : " + isInternetEnable);

            if (!isInternetEnable) {
                internetState = InternetState.NONE;
            } else {
                if (internetState == InternetState.NONE)
                    internetState = InternetState.HAS_ETHERNET;

                FragmentUtils.getInstance().dismissDialog("NoInternetDialog");
                FragmentUtils.getInstance().dismissDialog(TextMsg.class.getSimpleName());
                if (getAppType() == 0 && !isFirstTime) {
                    isFirstTime = true;
                    if (permissions.gimmePermission()) {
                        startService(new Intent(this, DownloadConnectToService.class));
                    }
                }
            }

            pageInterface.onTimeChange(new GregorianCalendar());
            pageInterface.setInternetEnable(isInternetEnable);
        } else {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setInternetEnable pageInterface : falseeeeeeeeeeeeeee");

        }
        TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "setInternetEnable internetState : " + internetState);
    }

    /**
     * Runs the no-internet handling only when the cached state is NONE.
     */
    @Override
    public void manageNetwork() {
        if (internetState == InternetState.NONE)
            noInternet("TVBoxActivity manageNetwork");
    }

    /**
     * Replays the cached state to the page. HAS_ETHERNET matches none of the branches, so the page
     * gets no call for it. Comparing ordinals here gives the same result as comparing the enum
     * constants.
     */
    @Override
    public void refleshNetworkStat() {
        if (pageInterface != null) {
            if (internetState.ordinal() == InternetState.WI_FI.ordinal()) {
                pageInterface.wiFiLevel(wifi_level);
            } else if (internetState.ordinal() == InternetState.ETHERNET.ordinal()) {
                pageInterface.enternet();
            } else if (internetState.ordinal() == InternetState.NONE.ordinal()) {
                pageInterface.noInternet("TVBoxActivity refleshNetworkStat");
            }
        }
    }

    /**
     * Reads only the cached state; any state other than NONE counts as available.
     */
    @Override
    public boolean isNetworkAvailableBoolean() {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "isNetworkAvailableBoolean : " + internetState);

        return internetState != InternetState.NONE;
    }

    /**
     * Live check through the broadcast; returns false before registerBroadcast has created it.
     */
    @Override
    public boolean isHasNetworkRunTime() {
        if (changeBroadcast != null)
            return changeBroadcast.isNetworkAvailable(this);
        else
            return false;
    }

    /**
     * Wired connection: sets ETHERNET, resets the Wi-Fi level, clears isFirstTime, informs the
     * page and removes the NoInternetDialog fragment by its tag.
     */
    @Override
    public void enternet() {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "enternet : ");
        internetState = InternetState.ETHERNET;
        wifi_level = -1;
        isFirstTime = false;

        if (pageInterface != null)
            pageInterface.enternet();
        FragmentUtils.getInstance().destroyTagFragment("NoInternetDialog");
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "enternet internetState : " + internetState);

    }

    /**
     * Always clears the cached state and the Wi-Fi level. The dialog and the page notice appear
     * only while isTurnOnTV is false and the activity is resumed. When isTurnOnTV is set and the
     * app type is not 0, isShowNoInternet records whether the activity is paused, so onResume can
     * show the dialog later. In every other case nothing is shown.
     */
    @Override
    public void noInternet(String msg) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "noInternet isTurnOnTV : " + isTurnOnTV);
        internetState = InternetState.NONE;
        wifi_level = -1;
        TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "noInternet internetState : " + internetState + "  msg : " + msg);
        if (!isTurnOnTV && activityResume) {
            showNoInternet(msg);
            if (pageInterface != null)
                pageInterface.noInternet(msg);
        } else if (getAppType() != 0) {
            if (isTurnOnTV)
                isShowNoInternet = !activityResume;
        }
    }

    /**
     * On app type 0, the first offline notice is a one-time TextMsg whose confirm action opens the
     * system Settings screen; showing it clears isFirstTime. Later notices use NoInternetDialog,
     * but not while a TextMsg dialog exists, so it is not shown on top of that message.
     */
    private void showNoInternet(String msg) {
        if (getAppType() == 0 && isFirstTime) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "noInternet getAppType : " + getAppType() + "   isFirstTime : " + isFirstTime);
            isFirstTime = false;

            TextMsg textMsg = new TextMsg()
                    .setViewType(4)
                    .setTitleText(getString(R.string.msg_no_internet_first_time_title))
                    .setSuccess(new AppDialogFragment.Success() {
                        @Override
                        public void onSuccess() {
                            TVBoxActivity.this.startActivity(new Intent(new Intent(Settings.ACTION_SETTINGS)));
                        }

                        @Override
                        public void cancle() {

                        }
                    });
            textMsg.setMsgText(getString(R.string.msg_no_internet_first_time));
            textMsg.setAppInterface(this);
            textMsg.checkAndShow(getSupportFragmentManager(), TextMsg.class.getSimpleName());
        } else {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "noInternet isTurnOnTV : " + isTurnOnTV);
            if (!FragmentUtils.getInstance().isFragmentDialogExists(this, TextMsg.class.getSimpleName()))
                internetDialog.showDialog("noInternet  " + msg);
        }
    }

    /**
     * On each resume it hides sleep mode and restarts media unless the activity is returning from
     * saved state. It re-registers the broadcast when a page exists and the receiver is
     * unregistered (onPause unregisters it for app types other than 0), then clears
     * isSaveInstanceState. A notice deferred by noInternet is shown now if the device is still
     * offline. A known connection is pushed to the page when that page is the splash screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (sleep_mode != null)
            sleep_mode.hideAnim(true);

        if (mediaView != null && pageInterface != null && pageInterface.getStatPage() != null)
            if (!isSaveInstanceState)
                mediaView.screenOn(pageInterface.getStatPage());

        if (changeBroadcast != null && pageInterface != null) {
            if (!changeBroadcast.isRegistered)
                this.registr();
        }

        isSaveInstanceState = false;
        TVLog.wtf(TVLog.LOG_LEVEL_4, getClass(), "onResume isShowNoInternet : " + isShowNoInternet + "   internetState : " + internetState);
        if (isShowNoInternet) {
            isShowNoInternet = false;
            if (internetState == InternetState.NONE)
                showNoInternet("onResume isShowNoInternet : " + isShowNoInternet);
        }
        if (internetState != InternetState.NONE && pageInterface != null && pageInterface.getStatPage().ordinal() == ConnectToProcessor.Stat.PAGE_SPLASH_SCREEN.ordinal()) {
            pageInterface.setInternetEnable(true);
        }
    }

    /**
     * Clears the keyboard-open flag, hides the loading dialog and stops media for the current
     * page. Only app types other than 0 unregister the broadcast here, so for type 0 network
     * callbacks keep arriving while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (KeyboardController.getInstance() != null)
            KeyboardController.getInstance().setOpenKeyboard(false);

        hideLoadedDialog();
        if (mediaView != null && pageInterface != null && pageInterface.getStatPage() != null)
            mediaView.screenOff(pageInterface.getStatPage());

        if (getAppType() != 0 && changeBroadcast != null) {
            changeBroadcast.unregister(this);
        }
    }

    /**
     * The splash-screen and sign-up pages handle permission results themselves. On other pages,
     * request code 101 with its first permission granted starts DownloadConnectToService.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pageInterface != null && (pageInterface.getStatPage() == ConnectToProcessor.Stat.PAGE_SPLASH_SCREEN || pageInterface.getStatPage() == ConnectToProcessor.Stat.PAGE_SIGN_UP)) {
            pageInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, DownloadConnectToService.class));
        }
    }


    @Override
    public void newApkVersion() {

    }

    /**
     * Unregisters the broadcast receiver and releases the media view after the base class has
     * handled destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TVLog.wtf("eeeeeeeeeee TVBoxActivity", "onDestroy");

        if (changeBroadcast != null)
            changeBroadcast.unregister(this);
        if (mediaView != null)
            mediaView.onDestroy();
    }

    /**
     * Forwards to the page and tells sleep mode that the system time is now set; both
     * pageInterface and sleep_mode must be set.
     */
    @Override
    public void osTimeDetect() {
        pageInterface.osTimeDetect();
        sleep_mode.setTimeSet(true);
    }

    /**
     * Registers the receiver on the base context with the filter supplied by
     * ActionChangeBroadcast; the callers shown check isRegistered first.
     */
    public void registr() {
        TVLog.wtf(TVLog.LOG_LEVEL_4, this.getClass(), "registr changeBrodcast.isRegistered : " + changeBroadcast.isRegistered);
        this.changeBroadcast.register(getBaseContext(), ActionChangeBroadcast.getActionChangeBroadcast());
    }

    /**
     * Requires a page to be set, since pageInterface is used directly.
     */
    @Override
    public void onBootCompleted() {
        this.pageInterface.onBootCompleted();
    }

    @Override
    public boolean isSavedInstance() {
        return isSaveInstanceState;
    }

    /**
     * Same effect as setBootCompleted(true); registerBroadcast also sets this flag when the clock
     * is accepted.
     */
    @Override
    public void changeBootCompleted() {
        this.isBootCompleted = true;
    }

    @Override
    public boolean isBootCompleted() {
        return isBootCompleted;
    }

    @Override
    public void setBootCompleted(boolean isBoot) {
        this.isBootCompleted = isBoot;
    }

    /**
     * Sees every key before the activity's views do; the branches below decide whether the
     * framework, the page or the loading dialog gets it, and what is returned.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (sleep_mode.isSleepModeEnebled()) {
            // While sleep mode is enabled, key-downs pass through unchanged. The key-up wakes the
            // device: it shows the splash screen, stops playback and hides the sleep view, then
            // returns false.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return super.dispatchKeyEvent(event);
            } else {
                callSplashScreen();
                mediaView.setStartPlay(false);
                sleep_mode.hideAnimWidthTime(true);
                return false;
            }
        } else {
            // Any key while awake counts as activity for sleep mode. Keys go to the page only with
            // the keyboard closed and a page set; otherwise they fall through to super at the end.
            sleep_mode.onAttachWindow();
            if (!isShowKeybord() && pageInterface != null) {
                // Volume keys return false without reaching super or the page.
                if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE) {
                    return false;
                } else {
                    // While the loading dialog shows, keys go to it, translated by
                    // ConnectToProcessor.getEventDispatch, and are consumed.
                    if (!loadDialog.isShowDialog()) {
                        if (event.getAction() != KeyEvent.ACTION_UP) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                            }
                            return super.dispatchKeyEvent(event);
                        } else {
                            // The key-up that follows a long press is swallowed once and the
                            // long-press flag is cleared, so the release does not also act as a
                            // short press.
                            if (isLongActivity()) {
                                setLongActivity(false);
                                return true;
                            } else if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                                    pageInterface.dispatchKeyEvent(event);
                                    return true;
                                }
                                return pageInterface.dispatchKeyEvent(event);
                            } else {
                                pageInterface.dispatchKeyEvent(event);
                                return super.dispatchKeyEvent(event);
                            }
                        }
                    } else {
                        loadDialog.dispatchEvent(ConnectToProcessor.getEventDispatch(event), event);
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean isLongActive() {
        return isLongActivity();
    }

    /**
     * Wraps the new base context in the stored language, falling back to "en" when userInfo is
     * unset or its language is null or empty.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (userInfo != null && userInfo.getLanguage() != null && !userInfo.getLanguage().equalsIgnoreCase("")) {
            super.attachBaseContext(LocaleHelper.onAttach(newBase, userInfo.getLanguage()));
        } else {
            super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
        }
    }


    private int getDiviceType() {
        return 0;
    }


}
