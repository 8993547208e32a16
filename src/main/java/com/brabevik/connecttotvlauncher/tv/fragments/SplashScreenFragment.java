/*
 * The splash page decides where the launcher goes next and then asks the app interface to switch
 * pages. When a network is present it either logs in again with the stored access token through
 * the login controller or, if there is no token, loads the device accounts. App type 0 arms a
 * 100000 ms fallback timer that returns to the launcher page, while other types continue by
 * themselves after SPLASH_TIME. The isConnection flag is shared by every path and marks a request
 * in flight, and most entry points check it before calling configContinu. Version data from
 * account loading is kept for the download started after permission request 101.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.ConnectToProcessor.Stat;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.Succses;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.controller.LoadAcount;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.NoInternetDialog;
import com.brabevik.connecttotvlauncher.tv.utils.FragmentUtils;
import com.brabevik.connecttotvlauncher.tv.utils.PageUtils;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.util.Calendar;

public class SplashScreenFragment extends PageFragment {

    private static final String Tag = SplashScreenFragment.class.getName();

    /**
     * Singleton fetched in onViewCreated; onResume treats a non-null value as proof that the view
     * setup has already run.
     */
    LoginController controller;

    Stat state;
    /**
     * waitChangePage is the page-leaving timer made for every app type; waitScreenOn exists only
     * for app type 0 after the app has started.
     */
    private WaitTimer waitChangePage, waitScreenOn;

    /**
     * Delay in milliseconds before app types other than 0 continue on their own.
     */
    private int SPLASH_TIME = 1000;

    /**
     * Filled by the account-loading callback and used only for request 101 in
     * onRequestPermissionsResult, which needs both this and the URL to be non-null.
     */
    private String currentVersion = null;
    private String currentVersionUrl = null;
    /**
     * Set only in the app type 0 branch, so onResume retries only for that type.
     */
    private boolean isCreated = false;

    /**
     * True while a token login or an account load is pending; each of their callbacks and
     * onDestroyView reset it to false.
     */
    private boolean isConnection = false;
    /**
     * Stops callChangePage from starting a second single-account login; every callback of that
     * login clears it.
     */
    private boolean isLoginToAccount = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controller = LoginController.getInstance();
        // For app types other than 0 the timer continues the flow after SPLASH_TIME; type 0
        // instead gets a long fallback that only leaves the splash.
        if (appInterface.getAppType() != 0) {
            waitChangePage = new WaitTimer(new WaitTimer.WaitTimerListeners() {
                @Override
                public void onWaitTimer() {
                    TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "call configContinu 56");
                    configContinu();
                }
            }, SPLASH_TIME);
        } else {
            waitChangePage = new WaitTimer(new WaitTimer.WaitTimerListeners() {
                @Override
                public void onWaitTimer() {
                    // The app type is checked again when the timer fires, so the fallback to the
                    // launcher applies only if the type is still 0.
                    if (appInterface.getAppType() == 0) {
                        getAppInterface().onClikePage(Stat.PAGE_LAUNCHER);
                    }
                }
            }, 100000L);
            isCreated = true;
        }
        // Started before any network check, so the splash is left even when no network callback
        // ever arrives.
        waitChangePage.onStart();

        if (appInterface.getAppType()== 0 ){
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "appInterface.isNetworkAvailableBoolean() : " + appInterface.isNetworkAvailableBoolean());
            // On first start it continues at once only if a network is available; otherwise
            // osTimeDetect or setInternetEnable pick up the flow later.
            if(!appInterface.isAppStarted()){
                if (appInterface.isNetworkAvailableBoolean()) {
                    // The boot flag is changed on the interface before the flow starts.
                    appInterface.changeBootCompleted();
                    TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "call configContinu 82");
                    configContinu();
                }
            }else {
                // After the app has started, it waits 3000 ms and continues only if the internet
                // is reachable and no request is pending. Otherwise it stays on the splash.
                waitScreenOn = new WaitTimer(new WaitTimer.WaitTimerListeners() {
                    @Override
                    public void onWaitTimer() {
                        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "call configContinu 96");
                        if (!isConnection && appInterface.isInternetReachable()) {
                            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "cappInterface.isInternetReachable() : trueeeeeeeeeeeeeeeeee");
                            configContinu();
                        } else {
                            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "cappInterface.isInternetReachable() : falseeeeeeeeeeeeeeeeee");
                        }
                    }
                }, 3000L);
                waitScreenOn.onStart();
            }
        }
    }

    private void setConnection(boolean isConnection) {
        this.isConnection = isConnection;
    }

    @Override
    public void osTimeDetect() {
        super.osTimeDetect();
        if (appInterface.getAppType() == 0) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onBootCompleted appInterface.isNetworkAvailableBoolean() : " + appInterface.isNetworkAvailableBoolean());
            // Continues after the OS time is detected only for app type 0, only with a network,
            // and only if no request is already pending.
            if (appInterface.isNetworkAvailableBoolean() && !isConnection) {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "call configContinu 115");
                configContinu();
            }
        }
    }

    private void configContinu() {
        // Stops the page timer so it cannot switch pages a second time once this flow has begun.
        if (waitChangePage != null) {
            waitChangePage.onStop();
        }
        // With a stored token it logs in again through the controller; without one it falls back
        // to loading the device accounts.
        if (getAppInterface().getUserInfo().getAccessToken() != null) {
            // Set before start so that callers arriving during the request see it as pending and
            // do not start another.
            setConnection(true);
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "LoginController start 125");
            controller.start(new Succses() {
                @Override
                public void onSuccses() {
                    TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "controller onSuccses yessssssssssssss");
                    setConnection(false);
                    // Resolves the saved page ID, using the app type's default page ID when none
                    // is saved; a result of the splash itself is mapped to the TV page so the app
                    // does not land on the splash again.
                    Stat stat = PageUtils.getPageConnectToProcessor(appInterface.getUserInfo().getPageID(PageUtils.getDefultPageId(appInterface.getAppType())));
                    TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "controller onSuccses stat : " + stat);
                    if (stat.ordinal() == Stat.PAGE_SPLASH_SCREEN.ordinal()) {
                        stat = Stat.PAGE_TV;
                    } else if (stat.ordinal() == Stat.PAGE_INFO_TEST.ordinal()) {
                        // Create and immediately destroy a WebView before opening this page
                        WebView webView = new WebView(appInterface.getAppContext());
                        webView.destroy();
                    }
                    getAppInterface().onClikePage(stat);
                    // A stored channel ID above -1 resumes playback, but only for pages at or
                    // after PAGE_MAIN_MENU in enum order other than PAGE_TV; for these,
                    // isShowFullScreen always returns false.
                    if (getAppInterface().getUserInfo().getPlayeChannelId() > -1) {
                        Channel channel = LoadGuide.getInstance().loadChannelWitdhId(getAppInterface().getUserInfo().getPlayeChannelId());
                        if (channel != null && getMediaView() != null && stat.ordinal() >= Stat.PAGE_MAIN_MENU.ordinal() && stat.ordinal() != Stat.PAGE_TV.ordinal()) {
                            getMediaView().hasPermissionsInChannel(channel, 0, null, true, isShowFullScreen(stat), false);
                        }
                    }

                }

                @Override
                public void onError(Exception e) {
                    setConnection(false);
                    e.printStackTrace();
                    ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                        @Override
                        public void thorwMain() {
                            Toast.makeText(appInterface.getAppContext(), appInterface.getAppContext().getResources().getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();

                        }
                    });
                }

                @Override
                public void onError(int errorCode) {
                    setConnection(false);
                    // Codes 400, 401 and 403 log the guide out and fall back to account loading;
                    // any other code shows a retry toast on the main thread, and app type 0 also
                    // goes back to the launcher.
                    if (errorCode == 403 || errorCode == 401 || errorCode == 400) {
                        LoadGuide.getInstance().logOut();
                        loadAllDevicesAccount();
                    } else {
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                if (appInterface.getAppType() == 0) {
                                    appInterface.onClikePage(Stat.PAGE_LAUNCHER);
                                }
                                Toast.makeText(appInterface.getAppContext(), appInterface.getAppContext().getResources().getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }
            }, null, null);
        } else {
            loadAllDevicesAccount();
        }

    }

    /**
     * Returns true only for PAGE_TV; null gives false.
     */
    private boolean isShowFullScreen(Stat stat) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "isShowFullScreen state : " + stat);
        return stat != null && stat == Stat.PAGE_TV;
    }

    @Override
    public void onBootCompleted() {
        super.onBootCompleted();
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onBootCompleted : Yessssssssssss");
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum stat) {
        return false;
    }

    @Override
    public boolean changeDay(Calendar calendar) {
        return false;
    }

    @Override
    public void setInternetEnable(boolean enable) {
        super.setInternetEnable(enable);
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setInternetEnable : " + enable + "  isConnection : " + isConnection);
        // When internet returns, the dialog is hidden and the flow resumes unless a request is
        // pending; when it is lost, app type 0 goes to the launcher and the no-internet dialog is
        // shown.
        if (enable) {
            NoInternetDialog.getInstance().hideDialog();
            if (!isConnection) {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "call configContinu 215");
                configContinu();
            }
        } else {
            if (appInterface.getAppType() == 0) {
                appInterface.onClikePage(Stat.PAGE_LAUNCHER);
            }

            NoInternetDialog.getInstance().showDialog("SplashScreenFragment");
        }
    }

    /**
     * Each of the three callbacks clears the pending flag and goes to callChangePage, so a failed
     * account load still leaves the splash.
     */
    private void loadAllDevicesAccount() {
        setConnection(true);
        // On success the forced version and its URL are stored for a download that starts only
        // after permission request 101 is granted.
        LoadAcount.getInstance().startToGetAccounts(new DeviceSerialNumberFragment.ForceVersionCode() {
            @Override
            public void getForceVersion(boolean forceUpdate, String version, String url) {
                setConnection(false);
                currentVersion = version;
                currentVersionUrl = url;
                callChangePage();
            }

            @Override
            public void onError(Exception e) {
                setConnection(false);
                callChangePage();
            }

            @Override
            public void onError(int errorCode) {
                setConnection(false);
                callChangePage();
            }
        });
    }

    private void callChangePage() {
        // With exactly one account it logs straight into that account with a wait dialog, and with
        // several it opens the account page; with no accounts, or while a login is already
        // running, it goes to the launcher or login page instead.
        if (LoadAcount.getInstance().isHasAccounts() && !isLoginToAccount) {
            isLoginToAccount = true;
            if (LoadAcount.getInstance().getAccounts().size() == 1) {
                appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
                setConnection(true);
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "LoginController start 252");
                // The request body is built from the only account, and PAGE_ACCOUNT is passed as
                // the second argument of start.
                LoginController.getInstance().start(new Succses() {
                    @Override
                    public void onSuccses() {
                        isLoginToAccount = false;
                        setConnection(false);
                        appInterface.onClikePage(Stat.PAGE_TV);
                    }

                    @Override
                    public void onError(Exception e) {
                        isLoginToAccount = false;
                        setConnection(false);
                        e.printStackTrace();
                        // The exception path reuses onError(-1), so both failure paths hide the
                        // wait dialog and show the same toast.
                        onError(-1);
                    }

                    @Override
                    public void onError(int errorCode) {
                        isLoginToAccount = false;
                        setConnection(false);
                        // The wait dialog is hidden on the error path only; on success the page
                        // switch to TV follows directly.
                        appInterface.hideLoadedDialog();
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                if (appInterface.getAppType() == 0) {
                                    appInterface.onClikePage(Stat.PAGE_LAUNCHER);
                                }
                                Toast.makeText(appInterface.getAppContext(), appInterface.getAppContext().getResources().getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }, LoginController.getMapBody(LoadAcount.getInstance().getAccounts().get(0)), Stat.PAGE_ACCOUNT);
            } else {
                getAppInterface().onClikePage(Stat.PAGE_ACCOUNT);

            }

        } else {
            callPageChange();
        }
    }

    /**
     * Fallback target: app type 0 returns to the launcher and any other type opens the login page.
     */
    private void callPageChange() {
        if (appInterface.getAppType() == 0) {
            getAppInterface().onClikePage(Stat.PAGE_LAUNCHER);
        } else {
            getAppInterface().onClikePage(Stat.PAGE_LOGIN);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 101 starts the version download only if the first permission was granted and
        // both the version and its URL were received earlier.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (currentVersion != null && currentVersionUrl != null) {
                        LoadAcount.getInstance().startDownloadService(currentVersion, currentVersionUrl);
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All dialogs are hidden while the splash is visible; onDestroyView shows the last one
        // again.
        FragmentUtils.getInstance().hideAllDialogs();
        // Inflated with a null parent, so the layout root gets no layout params from a container.
        return inflater.inflate(R.layout.splash_screen, null, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentUtils.getInstance().showLastDialog(false);
        // Clears the pending flag and stops and drops both timers so neither can continue the flow
        // after the view is gone.
        setConnection(false);
        if (waitChangePage != null) {
            waitChangePage.onStop();
            waitChangePage = null;
        }
        if (waitScreenOn != null) {
            waitScreenOn.onStop();
            waitScreenOn = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "onResume isCreated : " + isCreated + "  ");
        // Retries only for app type 0 after onViewCreated has run, with nothing pending and the
        // app already started; with no network it asks the interface to refresh the network state,
        // which may later reach setInternetEnable.
        if (appInterface != null && controller != null && isCreated && !isConnection) {
            if(appInterface.isAppStarted()) {
                if (appInterface.isNetworkAvailableBoolean()) {
                    configContinu();
                }else {
                    appInterface.refleshNetworkStat();
                }
            }
        }
    }
}
