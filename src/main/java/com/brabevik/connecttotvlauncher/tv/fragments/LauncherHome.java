/*
 * Decides which page the TV launcher shows when the TV page is requested: resume the session with
 * the stored access token, log in automatically with a single saved account, or open the account
 * or login page. tv() tries the stored token through the shared LoginController. On forbidden,
 * unauthorized or bad-request replies it logs out of the guide and falls back to
 * loadAccountAndControll(), which chooses a page from the saved accounts. Both paths show a wait
 * dialog before the controller call and hide it in every error callback. Remote-control D-pad and
 * enter keys go to the view's dispatch hooks once the view is created.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.Succses;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.tv.controller.LoadAcount;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.NoInternetDialog;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.net.HttpURLConnection;

public abstract class LauncherHome extends LuncherView {
    LoginController controller;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller comes from the shared singleton here, so tv() must not run before
        // onCreate, or controller is still null.
        controller = LoginController.getInstance();
    }


    @Override
    public void openAppsDialog() {
        getAppInterface().getDeviceInfo().isInternet();
    }

    @Override
    public void tv() {
        // A null or empty token skips the network check and login attempt entirely and goes
        // straight to saved-account handling.
        if (getAppInterface().getUserInfo().getAccessToken()!=null&&!getAppInterface().getUserInfo().getAccessToken().equalsIgnoreCase("")) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(),"getAccessToken : "+getAppInterface().getUserInfo().getAccessToken());
            // With no network, no login is attempted and the user stays on this page behind the
            // no-internet dialog.
            if(appInterface.isNetworkAvailableBoolean())
            {
                appInterface.showLoadedDialog(getResources().getString(R.string.Please_Wait));
                // The token login passes null for both the request body and the page, unlike the
                // saved-account login, which passes the first account's map and PAGE_ACCOUNT.
                controller.start(new Succses() {
                    @Override
                    public void onSuccses() {
                        getAppInterface().onClikePage(ConnectToProcessor.statAfterLogin);
                    }

                    @Override
                    public void onError(Exception e) {
                        appInterface.hideLoadedDialog();
                        e.printStackTrace();
                        // The fallback page switch is posted to the main thread. Unlike the
                        // status-code errors, this path does not log out of the guide before
                        // leaving.
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                if(LoadAcount.getInstance().isHasAccounts())
                                    getAppInterface().onClikePage(ConnectToProcessor.Stat.PAGE_ACCOUNT);
                                else
                                    getAppInterface().onClikePage(ConnectToProcessor.Stat.PAGE_LOGIN);
                            }
                        });
                    }

                    @Override
                    public void onError(int i) {
                        appInterface.hideLoadedDialog();
                        // Statuses 403, 401 and 400 all get the same handling: log out of the
                        // guide, then retry through the saved accounts. Any other status, such as
                        // 500, only posts a "try later" toast and leaves the page unchanged.
                        if(i==HttpURLConnection.HTTP_FORBIDDEN)
                        {
                            LoadGuide.getInstance().logOut();
                            loadAccountAndControll();

                        }
                        else if(i==HttpURLConnection.HTTP_UNAUTHORIZED)
                        {
                            LoadGuide.getInstance().logOut();
                            loadAccountAndControll();
                        }
                        else if(i==HttpURLConnection.HTTP_BAD_REQUEST)
                        {
                            LoadGuide.getInstance().logOut();
                            loadAccountAndControll();
                        }
                        else
                        {
                            // Toasts must be shown on the main thread, and this callback may not
                            // run there.
                            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                @Override
                                public void thorwMain() {
                                    Toast.makeText(appInterface.getAppContext(),appInterface.getAppContext().getResources().getString(R.string.please_try_later),Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                }, null,null);
            }
            else
            {
                NoInternetDialog.getInstance().showDialog("LuncherHome");
            }
            }
        else {
            loadAccountAndControll();
        }
    }

    private void loadAccountAndControll() {

        // Exactly one saved account is logged in automatically. Two or more open the account page
        // so the user can pick. None opens the login page.
        if (LoadAcount.getInstance().isHasAccounts()) {
            if (LoadAcount.getInstance().getAccounts().size() == 1) {

                appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));

                LoginController.getInstance().start(new Succses() {
                    @Override
                    public void onSuccses() {
                        appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_TV);
                    }

                    @Override
                    public void onError(Exception e) {
                        appInterface.hideLoadedDialog();
                        // Any failure of the automatic login deletes every saved account, so the
                        // next call goes straight to the login page instead of retrying the same
                        // account.
                        LoadAcount.getInstance().removeAll();
                        getAppInterface().onClikePage(ConnectToProcessor.Stat.PAGE_LOGIN);
                    }

                    @Override
                    public void onError(int i) {
                        appInterface.hideLoadedDialog();
                        LoadAcount.getInstance().removeAll();
                        getAppInterface().onClikePage(ConnectToProcessor.Stat.PAGE_LOGIN);
                    }
                }, LoginController.getMapBody(LoadAcount.getInstance().getAccounts().get(0)),ConnectToProcessor.Stat.PAGE_ACCOUNT);
            } else {
                getAppInterface().onClikePage(ConnectToProcessor.Stat.PAGE_ACCOUNT);
            }
        } else {
            getAppInterface().onClikePage(ConnectToProcessor.Stat.PAGE_LOGIN);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Until the view is created, keys bypass the hooks and go only to the parent.
        if (!isCreat)
            return super.dispatchKeyEvent(event);

        // There is no check on the key action, so one press of a key usually runs its hook twice,
        // once for the down event and once for the up event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            dispatchTop();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            dispatchButtom();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            dispatchEnter();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            dispatchLeft();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            dispatchRigth();
        }
        // Keys are never consumed here, so the parent still handles each event after the hook has
        // run.
        return super.dispatchKeyEvent(event);
    }


    @Override
    public int getMainResLayout() {
        return R.layout.luncher;
    }



}
