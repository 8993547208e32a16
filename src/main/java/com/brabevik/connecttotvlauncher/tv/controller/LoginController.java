/*
 * Signs a user in, keeps the access token fresh, and handles sign-up, password reset and password
 * change against the server. Each flow enters through start, which picks a method from the page
 * state. Refresh-token logins go through checkLogin and loginViaAccount, and password logins go
 * through login; both fetch user info with the new access token before reporting success and
 * scheduling the next refresh on a main-looper Handler. The scheduled run re-enters checkLogin, or
 * waits via isRunCalled until another ConnectionProcessing calls onEnd. The shared UserInfo and
 * AppInterface must be set before any flow starts, since every path dereferences them.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Base64;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.LoginConnection;
import com.brabevik.connecttotvlauncher.connection.interfaces.ConnectionProcessing;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ResponseCallBack;
import com.brabevik.connecttotvlauncher.connection.interfaces.Succses;
import com.brabevik.connecttotvlauncher.connection.objects.Accounts;
import com.brabevik.connecttotvlauncher.connection.objects.ResponseObj;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;
import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;
import com.brabevik.connecttotvlauncher.tv.utils.Device;
import com.brabevik.connecttotvlauncher.tv.utils.ResponsParser;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController implements Runnable, ConnectionProcessing {
    private static final String Tag = LoginController.class.getName();
    private static final String clinetID = "YOUR_CLIENT_ID";
    private static final String clinetSecret = "YOUR_CLIENT_SECRET";
    /**
     * Bound to the main looper, so scheduled refreshes run on the main thread whichever thread
     * scheduled them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When false, callRefreshToken schedules nothing; setRefreshToken keeps this flag and the
     * pending callback in step.
     */
    private boolean isRefreshToken = true;
    private AppInterface appInterface;
    /**
     * Receives the tokens and partition id from each successful token response, so it must be set
     * through setUserInfo before a login starts.
     */
    UserInfo userInfo;
    /**
     * True from the start of a refresh-token request until its token response or error arrives;
     * startcheckAccessToken and isProcessing read it from other threads.
     */
    volatile boolean isUpdateAccessToken = false;
    /**
     * Sign-up or forgot-password form values read by getMapItem, getMap and
     * getControllerLoginValue; null until one of those flows runs, and again after
     * releseSinUpValue.
     */
    private HashMap<String, String> map;
    private ConnectToProcessor.Stat stat;
    /**
     * Another request pipeline, consulted before a scheduled refresh and handed the new access
     * token after a refresh-token login.
     */
    private ConnectionProcessing processing;
    /**
     * Set when a scheduled refresh was deferred because processing was busy; onEnd consumes it
     * once.
     */
    boolean isRunCalled = false;
    /**
     * Guard so only one refresh-token login runs at a time; cleared when loginViaAccount's
     * requests succeed or fail.
     */
    private volatile boolean isRuningUser = false;
    /**
     * Expiry value from the last successful login response; less 15000, the same value becomes the
     * refresh delay in milliseconds.
     */
    public static long deltaTime = 0;

    static {
        // Applies to the thread that initialises this class, so network calls made directly on
        // that thread are not flagged by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private static LoginController loginController = null;

    /**
     * Creates the shared controller on the first call; later calls return that same instance.
     */
    public static LoginController getInstance() {
        if (loginController == null)
            loginController = new LoginController();
        return loginController;
    }

    public void setAppInterface(AppInterface appInterface) {
        this.appInterface = appInterface;
    }

    /**
     * Dispatches on the page state. Null means a refresh with the stored refresh token, PAGE_LOGIN
     * means a password login, and PAGE_ACCOUNT means either one, chosen by the map's grant_type.
     * The login flows run on a new thread, while sign-up, forgot-password and change-password run
     * on the calling thread.
     */
    public void start(final Succses succses, final HashMap<String, String> mapValue, final ConnectToProcessor.Stat figure) {
        if (figure == null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    checkLogin(succses);
                }
            }.start();

        } else {
            if (figure == ConnectToProcessor.Stat.PAGE_LOGIN) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        login(mapValue, succses);
                    }
                }.start();
            } else if (figure == ConnectToProcessor.Stat.PAGE_ACCOUNT) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // mapValue must hold grant_type, because a missing key makes get return
                        // null and this call throws. A value other than refresh_token or password
                        // starts nothing and never calls succses.
                        if ((mapValue).get("grant_type")
                                .equalsIgnoreCase("refresh_token")) {
                            loginViaAccount(succses, mapValue);
                        } else if ((mapValue).get("grant_type")
                                .equalsIgnoreCase("password")) {
                            login(mapValue, succses);
                        }
                    }
                }.start();

            } else if (figure == ConnectToProcessor.Stat.PAGE_SIGN_UP) {
                // Kept so the sign-up values can be read back later, for example as login
                // credentials by getControllerLoginValue.
                stat = figure;
                map = mapValue;
                singin(succses, mapValue);
            } else if (figure == ConnectToProcessor.Stat.PAGE_FORGOT_PASSWORD) {
                stat = figure;
                map = mapValue;
                sendEmail(succses, mapValue);
            } else if (figure == ConnectToProcessor.Stat.PAGE_CARNAGE_PASSWORD) {
                checkChangePassword(succses, mapValue);
            }
        }

    }

    /**
     * Posts the sign-up form. Any response that ResponsParser does not judge successful is
     * reported as the email-or-number-exists error string, whatever the server's reason.
     */
    private void singin(final Succses succses, final HashMap<String, String> mapValue) {
        map = mapValue;
        ApiClient
                .Connection(
                        new SendObject(appInterface).setMetod("POST").setUrl(ConnectToProcessor.SIGIN_UP)
                                .setWrite(true).setSendMSG(mapValue),
                        new GetResult() {
                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                succses.onError(e);
                            }

                            @Override
                            public void onError(int errorCode) {
                                succses.onError(errorCode);
                            }

                            @Override
                            public void getResult(Object urlResponse) {
                                String response = (String) urlResponse;
                                boolean isSuccses = ResponsParser.parsMassegeSuccess(response);
                                if (isSuccses) {
                                    succses.onSuccses();
                                } else {
                                    succses.onError(
                                            new Exception(appInterface.getAppContext().getResources()
                                                    .getString(R.string.email_number_exists)));
                                }
                            }
                        }, appInterface.isNetworkAvailableBoolean());
    }

    /**
     * Reads from the stored form map, so it only works after a sign-up or forgot-password start.
     */
    public String getMapItem(String key) {
        return map.get(key);
    }

    /**
     * True only when the app holds user info whose refresh token is non-null and non-empty;
     * checkLogin refuses to run otherwise.
     */
    private boolean isContinyu() {
        if (appInterface.getUserInfo() != null && appInterface.getUserInfo().getRefreshToken() != null
                && !appInterface.getUserInfo().getRefreshToken().equalsIgnoreCase("")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onEnd(String workName) {
        if (isRunCalled) {
            isRunCalled = false;
            checkLogin(null);
        }
    }

    @Override
    public boolean isProcessing() {
        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "isProcessing isUpdateAccessToken : " + isUpdateAccessToken);
        return isUpdateAccessToken;
    }

    public void setProcessing(ConnectionProcessing processing) {
        this.processing = processing;
    }

    /**
     * Hands the caller an access token. If a refresh is already in flight, it registers an Update
     * on userInfo and relays whatever object that delivers. Otherwise it starts a refresh with a
     * null page state and returns userInfo's access token on success.
     */
    public final void startcheckAccessToken(final GetResult getResult) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "startcheckAccessToken isUpdateAccessToken : " + isUpdateAccessToken);
        if (isUpdateAccessToken) {
            userInfo.setUpdate(new Update() {
                @Override
                public void update(Object object) {
                    TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "startcheckAccessToken setUpdate obj : " + object);
                    getResult.getResult(object);
                }
            });
        } else {
            TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "startcheckAccessToken start to get witdh LoginController ");
            start(new Succses() {
                @Override
                public void onSuccses() {
                    TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "startcheckAccessToken start onSuccses");
                    getResult.getResult(userInfo.getAccessToken());
                }

                @Override
                public void onError(Exception e) {
                    getResult.onError(e);
                }

                @Override
                public void onError(int errorCode) {
                    getResult.onError(errorCode);
                }
            }, null, null);
        }
    }

    /**
     * Starts a refresh-token login unless one is already running; a second caller returns at once,
     * and its succses is never called.
     */
    private void checkLogin(final Succses succses) {
        // The check and the set happen together under the lock, so two threads cannot both start a
        // refresh.
        synchronized (this) {
            if (isRuningUser)
                return;

            isRuningUser = true;
        }

        // Without a refresh token, the guard is released and the caller is told why.
        if (!isContinyu()) {
            isRuningUser = false;
            if (succses != null) {
                succses.onError(new Exception("No refresh token"));
            }
            return;
        }

        // Set before the request so that startcheckAccessToken waits on userInfo instead of
        // starting another refresh.
        isUpdateAccessToken = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("grant_type", "refresh_token");
        map.put("refresh_token", appInterface.getUserInfo().getRefreshToken());
        loginViaAccount(succses, map);

    }

    /**
     * Exchanges the given grant for tokens, stores them in userInfo, then fetches user info with
     * the new access token. Only when UserInfo.isLoginChecked accepts that reply does it report
     * success, pass the token to processing and schedule the next refresh.
     */
    private void loginViaAccount(final Succses succses, HashMap<String, String> mapValue) {
        final LoginConnection loginConnection = new LoginConnection(mapValue, getClinetHeder(),
                ConnectToProcessor.LOGIN, new ResponseCallBack() {
            @Override
            public void getResponse(final ResponseObj response) {
                String accessToken = response.getAccess_token();
                final String rfrshToken = response.getRefresh_token();
                userInfo.setAccessToken(accessToken);
                userInfo.setRefreshToken(rfrshToken);
                userInfo.setPartitionId(response.getPartitionId());
                // Cleared once the new tokens are stored, before the user-info request is sent.
                isUpdateAccessToken = false;
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "getResponse start get user");
                ApiClient.Connection(
                        new SendObject(appInterface).setUrl(ConnectToProcessor.USER_INFO).setMetod("GET")
                                .setAccessToken(accessToken),
                        new GetResult() {
                            @Override
                            public void getResult(Object urlResponse) {
                                String urlResp = (String) urlResponse;
                                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), urlResp);
                                if (userInfo.isLoginChecked(urlResp, succses)) {
                                    if (succses != null) {
                                        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "loginViaAccount succses yessss");
                                        succses.onSuccses();
                                    } else {
                                        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "loginViaAccount succses nulllllllll");
                                    }
                                    TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "loginViaAccount start to send token");
                                    if (processing != null) {
                                        processing.onEnd(userInfo.getAccessToken());
                                    }
                                    // For example, an expiry of 3600000 stores 3600000 here and
                                    // schedules the next refresh after 3585000 ms.
                                    deltaTime = response.getExpires_time();
                                    // refresh 15 seconds before the token expires
                                    callRefreshToken(response.getExpires_time() - 15000L);
                                } else {
                                    if (succses != null) {
                                        succses.onError(new Exception("Parse Error"));
                                    }
                                }
                                // Released only after the user-info reply is handled, so a new
                                // refresh cannot overlap this one.
                                isRuningUser = false;
                            }

                            @Override
                            public void onError(Exception e) {
                                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(),
                                        "getResponse onError : " + e.getMessage());
                                isUpdateAccessToken = false;
                                isRuningUser = false;

                                if (succses != null) {
                                    succses.onError(e);
                                }
                            }

                            @Override
                            public void onError(int errorCode) {

                                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "getResponse onError ok : " + errorCode);
                                isUpdateAccessToken = false;
                                isRuningUser = false;

                                if (succses != null) {
                                    succses.onError(errorCode);
                                }

                            }
                        }, true);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                isRuningUser = false;

                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "LoginConnection onError errorMsg : " + errorMsg);

                isUpdateAccessToken = false;
                // If the app handles this auth error code itself, the caller's succses is not
                // notified.
                if (appInterface != null && appInterface.isErrorCodeProcessed(true, errorMsg, errorCode)) {
                    TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "LoginConnection onError isErrorCodeProcessed : true");
                    appInterface.errorCodeAuth(errorMsg, errorCode);
                } else {
                    TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "LoginConnection onError isErrorCodeProcessed : false");
                    if (succses != null) {
                        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "LoginConnection onError succses : yessssss");
                        succses.onError(errorCode);
                    } else {
                        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "LoginConnection onError succses : yessssss");
                    }
                }
            }
        });
        loginConnection.create();
    }

    /**
     * Keeps at most one pending refresh, because all queued callbacks and messages are removed
     * before this Runnable is posted. An expiry under 15000 gives a negative delay, which Handler
     * treats as zero, so the refresh runs at once.
     */
    private void callRefreshToken(long sck) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "callRefleshToken time : " + sck);
        if (isRefreshToken) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this, sck);
        }

    }

    /**
     * Turning refresh off also drops any refresh already scheduled; turning it on schedules
     * nothing until the next login.
     */
    public void setRefreshToken(boolean refreshToken) {
        isRefreshToken = refreshToken;
        if (!refreshToken) {
            releaseAllCallBack();
        }
    }

    public final void releaseAllCallBack() {
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Runs on the main looper when the refresh delay elapses.
        TVLog.wtf(TVLog.LOG_LEVEL_5, Tag, "callRefleshToken called run to change Access Token");
        // postpone the refresh while another request is in progress
        if (processing != null) {
            if (!processing.isProcessing())
                checkLogin(null);
            else
                isRunCalled = true;
        } else {
            checkLogin(null);
        }
    }

    /**
     * Password login that adds grant_type and the device serial to the caller's map, changing it
     * in place. It then follows the same token-then-user-info path as loginViaAccount, but without
     * the isRuningUser or isUpdateAccessToken bookkeeping and without notifying processing.
     * succses must be non-null, since the user-info callbacks call it without a check.
     */
    private void login(HashMap<String, String> mapValue, final Succses succses) {
        mapValue.put("grant_type", "password");
        mapValue.put("device_id", Device.getSerialNumber(appInterface.getAppType()));
        LoginConnection loginConnection = new LoginConnection(mapValue, getClinetHeder(),
                ConnectToProcessor.LOGIN, new ResponseCallBack() {

            @Override
            public void getResponse(final ResponseObj response) {
                String accessToken = response.getAccess_token();
                final String rfrshToken = response.getRefresh_token();
                userInfo.setAccessToken(accessToken);
                userInfo.setRefreshToken(rfrshToken);
                userInfo.setPartitionId(response.getPartitionId());

                ApiClient.Connection(
                        new SendObject(appInterface).setUrl(ConnectToProcessor.USER_INFO).setMetod("GET")
                                .setAccessToken(accessToken),
                        new GetResult() {
                            @Override
                            public void getResult(Object urlResponse) {
                                String urlResp = (String) urlResponse;
                                if (userInfo.isLoginChecked(urlResp, succses)) {
                                    succses.onSuccses();
                                    deltaTime = response.getExpires_time();
                                    callRefreshToken(response.getExpires_time() - 15000L);
                                } else {
                                    succses.onError(new Exception("Parse Error"));
                                }

                            }

                            @Override
                            public void onError(Exception e) {

                                succses.onError(e);
                            }

                            @Override
                            public void onError(int errorCode) {
                                succses.onError(errorCode);
                            }
                        }, appInterface.isNetworkAvailableBoolean());

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (appInterface != null && appInterface.isErrorCodeProcessed(true, errorMsg, errorCode)) {
                    appInterface.errorCodeAuth(errorMsg, errorCode);
                } else {
                    if (succses != null) {
                        succses.onError(errorCode);
                    }
                }
            }
        });
        loginConnection.create();
    }

    /**
     * Builds the client credential passed to LoginConnection: the id and secret joined by a colon
     * and Base64-encoded. Flag 2 is Base64.NO_WRAP, so no line break is appended.
     */
    private String getClinetHeder() {
        return Base64.encodeToString((clinetID + ":" + clinetSecret).getBytes(), 2);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }


    public ConnectToProcessor.Stat getStat() {
        return stat;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    /**
     * Turns the stored sign-up form into login credentials by mapping its email to username; map
     * must be set, and missing keys become null values.
     */
    public HashMap<String, String> getControllerLoginValue() {
        HashMap<String, String> loginValue = new HashMap<>();
        loginValue.put("username", map.get("email"));
        loginValue.put("password", map.get("password"));
        return loginValue;
    }

    /**
     * Pulls response.user.email out of a reply whose status is SUCCESS and returns it as username.
     * response and user are read as strings and parsed again, so either nested objects or
     * JSON-encoded strings work. A missing field, another status or malformed JSON yields an empty
     * map.
     */
    public HashMap<String, String> getControllerEmail(String urlRespone) {
        HashMap<String, String> email = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(urlRespone);
            if (jsonObject.has("status")
                    && jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                if (jsonObject.has("response") && !jsonObject.isNull("response")) {
                    JSONObject response = new JSONObject(jsonObject.getString("response"));
                    if (response.has("user") && !response.isNull("user")) {
                        JSONObject user = new JSONObject(response.getString("user"));
                        if (user.has("email") && !user.isNull("email")) {
                            email.put("username", user.getString("email"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return email;
    }

    /**
     * Posts the forgot-password form; any response that ResponsParser does not judge successful is
     * reported as an Exception with no message.
     */
    private void sendEmail(final Succses succses, final HashMap<String, String> map) {
        SendObject sendObj = new SendObject(appInterface).setSendMSG(map).setMetod("POST")
                .setUrl(ConnectToProcessor.forgot_password_user);

        ApiClient.Connection(sendObj, new GetResult() {

            @Override
            public void getResult(Object urlResponse) {
                String responce = (String) urlResponse;
                if (ResponsParser.parsMassegeSuccess(responce)) {
                    succses.onSuccses();
                } else {
                    succses.onError(new Exception());
                }
            }

            @Override
            public void onError(Exception e) {

                succses.onError(e);
            }

            @Override
            public void onError(int errorCode) {
                succses.onError(errorCode);
            }
        }, appInterface.isNetworkAvailableBoolean());
    }

    /**
     * Posts the change-password form while a wait dialog is shown. On success it logs in again
     * with the email from the reply and the new password from cheickMap, using a password login on
     * a new thread. A reply not judged successful is reported as error code 400.
     */
    private void checkChangePassword(final Succses succses, final HashMap<String, String> cheickMap) {
        appInterface.showLoadedDialog(appInterface.getAppContext().getString(R.string.Please_Wait));

        ApiClient.Connection(new SendObject(appInterface).setUrl(ConnectToProcessor.change_password).setMetod("POST")
                .setSendMSG(cheickMap).setWrite(true), new GetResult() {
            @Override
            public void getResult(Object urlResponse) {
                // On the success path the dialog is hidden here and again when the follow-up login
                // ends.
                appInterface.hideLoadedDialog();
                String response = (String) urlResponse;
                if (ResponsParser.parsMassegeSuccess(response)) {
                    // If the reply lacks an email, the login map carries the password but no
                    // username.
                    HashMap<String, String> controllerEmail = getControllerEmail(response);
                    controllerEmail.put("password", cheickMap.get("password"));
                    start(new Succses() {
                        @Override
                        public void onSuccses() {
                            appInterface.hideLoadedDialog();
                            succses.onSuccses();
                        }

                        @Override
                        public void onError(Exception e) {
                            appInterface.hideLoadedDialog();
                            succses.onError(e);
                        }

                        @Override
                        public void onError(int errorCode) {
                            appInterface.hideLoadedDialog();
                            succses.onError(errorCode);
                        }
                    }, controllerEmail, ConnectToProcessor.Stat.PAGE_LOGIN);
                } else {
                    succses.onError(400);
                }
            }

            @Override
            public void onError(Exception e) {
                appInterface.hideLoadedDialog();
                succses.onError(e);
            }

            @Override
            public void onError(int errorCode) {
                appInterface.hideLoadedDialog();
                succses.onError(errorCode);
            }
        }, appInterface.isNetworkAvailableBoolean());
    }

    /**
     * Clears the stored form and page state. map must be non-null, so call this only after a
     * sign-up or forgot-password start, and only once per start.
     */
    public final void releseSinUpValue() {
        map.clear();
        map = null;
        stat = null;
    }

    @Override
    public void onStart() {

    }

    /**
     * Picks the grant for a stored account: a refresh token longer than five characters selects
     * refresh_token, otherwise email and password are used. For example, a six-character token
     * gives a refresh body, while a null or five-character token falls back to a password body.
     */
    public static HashMap<String, String> getMapBody(Accounts accounts) {
        HashMap<String, String> body = new HashMap<>();
        if (accounts.getRefreshToken() != null && accounts.getRefreshToken().length() > 5) {
            body.put("grant_type", "refresh_token");
            body.put("refresh_token", accounts.getRefreshToken());
        } else {
            body.put("username", accounts.getEmail());
            body.put("password", accounts.getPassword());
            body.put("grant_type", "password");
        }
        return body;
    }

}
