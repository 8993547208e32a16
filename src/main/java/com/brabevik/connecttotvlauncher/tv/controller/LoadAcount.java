/*
 * Keeps the device's accounts in the default Realm and syncs them from a server addressed by the
 * device serial number. It also decides whether to report the installed version or start a forced
 * update. A single shared instance is built by newInstance from an AppInterface, which supplies
 * the context, app type and network state. startToGetAccounts fetches the data and hands it to
 * writeToRealm, which replaces provisioned accounts, compares version codes and ends in
 * postForceVersion. postForceVersion notifies the ForceVersionCode callback and may start
 * DownloadConnectToService. The local read methods return detached copies made with copyFromRealm.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.objects.Accounts;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.Update.DownloadConnectToService;
import com.brabevik.connecttotvlauncher.tv.fragments.DeviceSerialNumberFragment;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.utils.Device;
import com.brabevik.connecttotvlauncher.tv.utils.EncryptionHandler;
import com.brabevik.connecttotvlauncher.tv.utils.Permissions;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadAcount {
    /**
     * Set only by newInstance, so getInstance returns null until newInstance has run once.
     */
    private static LoadAcount loadAcount;
    private AppInterface appInterface;

    /**
     * Installed version code, or -1 when the package lookup fails. It is compared with the
     * server's versionCode and forceVersionCode.
     */
    int versionCode = -1;
    String versionName = "";

    public static LoadAcount getInstance() {
        return loadAcount;
    }

    /**
     * Only the first call builds the instance; later calls ignore the given appInterface and
     * return the existing one.
     */
    public static LoadAcount newInstance(AppInterface appInterface) {
        if (loadAcount == null) {
            loadAcount = new LoadAcount(appInterface);
        }
        return loadAcount;
    }

    public LoadAcount(AppInterface appInterface) {
        this.appInterface = appInterface;
        try {
            PackageInfo pinfo = appInterface.getAppContext().getPackageManager().getPackageInfo(appInterface.getAppContext().getPackageName(), 0);
            // API 28 and later read the long version code and cast it to int; older releases read
            // the int field.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = (int) pinfo.getLongVersionCode();
            } else {
                versionCode = pinfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // versionCode stays -1, so any non-negative server code counts as newer in
            // postForceVersion.
            e.printStackTrace();
        }
    }

    /**
     * A transaction is opened here only when none is open, so an outer transaction is never
     * committed early by this read; inside one, the query just runs in it.
     */
    public boolean isHasAccounts() {
        if (Realm.getDefaultInstance().isInTransaction())
            return Realm.getDefaultInstance().where(Accounts.class).findAll().size() > 0;
        Realm.getDefaultInstance().beginTransaction();
        boolean bool = Realm.getDefaultInstance().where(Accounts.class).findAll().size() > 0;
        Realm.getDefaultInstance().commitTransaction();
        return bool;
    }

    /**
     * copyFromRealm returns unmanaged copies, so the list stays usable after the Realm changes;
     * transactions follow the same rule as isHasAccounts.
     */
    public List<Accounts> getAccounts() {
        if (Realm.getDefaultInstance().isInTransaction())
            return Realm.getDefaultInstance().copyFromRealm(Realm.getDefaultInstance().where(Accounts.class).findAll());
        Realm.getDefaultInstance().beginTransaction();
        List<Accounts> data = Realm.getDefaultInstance().copyFromRealm(Realm.getDefaultInstance().where(Accounts.class).findAll());
        Realm.getDefaultInstance().commitTransaction();
        return data;
    }

    /**
     * Null when no account with that id is stored.
     */
    public Accounts getAccount(final int account_id) {
        // Queried by the field name "account_id" before any transaction is opened.
        Accounts stored = Realm.getDefaultInstance().where(Accounts.class).equalTo("account_id", account_id).findFirst();
        if (stored == null)
            return null;
        if (Realm.getDefaultInstance().isInTransaction())
            return Realm.getDefaultInstance().copyFromRealm(stored);
        Realm.getDefaultInstance().beginTransaction();
        Accounts accounts = Realm.getDefaultInstance().copyFromRealm(stored);
        Realm.getDefaultInstance().commitTransaction();
        return accounts;
    }

    public void changeAcountPassword(int account_id, String new_pass) {

    }

    public void changeAcountEmail(int account_id, String new_username) {

    }

    public void addAccount(final int accountId, final String email, final String pass, final String refreshToken, final String userName) {

        // executeTransaction runs the write synchronously and commits it, or cancels it if the
        // block throws.
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Accounts accounts = new Accounts();
                accounts.setAccountId(accountId);
                accounts.setEmail(email);
                accounts.setPassword(pass);
                accounts.setRefreshToken(refreshToken);
                accounts.setUserName(userName);
                realm.insertOrUpdate(accounts);
            }
        });
    }

    public void removeAccount(final int id) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Accounts> accountsRealmResults = realm.where(Accounts.class).findAll();
                // Prints every stored account before the delete.
                for (int x = 0; x < accountsRealmResults.size(); x++) {
                    accountsRealmResults.get(x).print();
                }
                Accounts accounts = realm.where(Accounts.class).equalTo("account_id", id).findFirst();
                // An unknown id deletes nothing.
                if (accounts != null)
                    accounts.deleteFromRealm();
            }
        });
    }

    public void removeAll() {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Accounts> accounts = realm.where(Accounts.class).findAll();
                // findAll gives an empty result on an empty store, so nothing is deleted then.
                if (accounts != null)
                    accounts.deleteAllFromRealm();
            }
        });
    }

    /**
     * The URL is the accounts endpoint followed by the serial number. Every failure, including any
     * exception thrown while writeToRealm processes a reply, ends in finish.onError.
     */
    public void startToGetAccounts(final DeviceSerialNumberFragment.ForceVersionCode finish) {
        ApiClient.Connection(new SendObject(appInterface)
                .setUrl(ConnectToProcessor.getAccounts + Device.getSerialNumber(appInterface.getAppType()))
                .setMetod("GET"), new GetResult() {
            @Override
            public void getResult(Object response) {
                try {
                    // The reply is cast to String; a failed cast lands in the catch and is
                    // reported to finish.onError.
                    writeToRealm((String) response, finish);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish.onError(e);
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                finish.onError(error);
            }

            @Override
            public void onError(int code) {
                finish.onError(code);
            }
        }, appInterface.isNetworkAvailableBoolean());
    }

    private void writeToRealm(String backResponse, DeviceSerialNumberFragment.ForceVersionCode finish) {
        try {
            // A JSON error anywhere in this method jumps to the outer catch, so
            // finish.getForceVersion is not called for that reply.
            JSONObject response = new JSONObject(backResponse);
            if (response.has("userInfo") && !response.isNull("userInfo")) {
                // userInfo is read as text and parsed again as an array.
                JSONArray userInfo = new JSONArray(response.getString("userInfo"));
                Realm realm = Realm.getDefaultInstance();
                // Opens a transaction only when none is open; the commit below runs in both cases.
                if (!realm.isInTransaction())
                    realm.beginTransaction();
                // Provisioned accounts are replaced by the ones the server sends
                realm.where(Accounts.class).equalTo("isProvisioning", true).findAll().deleteAllFromRealm();
                // Each entry has its own try, so a malformed entry or a failed decryption skips
                // only that account and the rest are still stored.
                for (int x = 0; x < userInfo.length(); x++) {
                    JSONObject accountObject = (JSONObject) userInfo.get(x);
                    try {
                        String password = EncryptionHandler.decryptToString(accountObject.getString("password"));
                        JSONObject userObject = new JSONObject(accountObject.getString("user"));
                        String email = userObject.getString("email");
                        // The display name joins name and surname with a space, e.g. "A" and "B"
                        // give "A B".
                        String name = userObject.getString("name") + " " + userObject.getString("surname");
                        int userID = userObject.getInt("id");
                        realm.insertOrUpdate(new Accounts(userID, name, email, password, null, true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                realm.commitTransaction();
            }

            // The installed version is posted when it is higher than the server's versionCode,
            // when that value is not a number, or when it is absent. Example: installed 12 with
            // server "10" posts, "12" or "15" posts nothing, "abc" posts.
            if (response.has("versionCode") && !response.isNull("versionCode")) {
                String forceVersionCodeServer = response.getString("versionCode");
                try {
                    int forceVersionCode = Integer.parseInt(forceVersionCodeServer);
                    if (versionCode > forceVersionCode) {
                        sendVersionToServer();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    sendVersionToServer();
                }
            } else {
                sendVersionToServer();
            }

            // Exactly one call to postForceVersion follows. Code and URL are passed only when both
            // are present, otherwise both are null, so the callback still fires.
            if (response.has("forceVersionCode") && !response.isNull("forceVersionCode")) {
                if (response.has("forceVersionUrl") && !response.isNull("forceVersionUrl")) {
                    postForceVersion(finish, false, response.getString("forceVersionCode"), response.getString("forceVersionUrl"));
                } else {
                    postForceVersion(finish, false, null, null);
                }
            } else {
                postForceVersion(finish, false, null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish.onError(e);
        }
    }

    /**
     * POSTs the Device.getJson payload to the setVersion endpoint. The reply and error codes are
     * ignored, and exceptions are only printed.
     */
    private void sendVersionToServer() {
        ApiClient.Connection(new SendObject(appInterface)
                .setMetod("POST")
                .setSendMSG(Device.getJson(appInterface.getAppContext(), appInterface.getAppType()))
                .setUrl(ConnectToProcessor.setVersion), new GetResult() {
            @Override
            public void getResult(Object response) {

            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }

            @Override
            public void onError(int code) {
            }
        }, appInterface.isNetworkAvailableBoolean());
    }

    /**
     * The callback runs first. A download starts only with permission, both values non-null, and a
     * server code strictly above the installed one. Example: installed 12 with "13" downloads,
     * "12" does not. A non-numeric code throws NumberFormatException, which reaches
     * startToGetAccounts and is reported through finish.onError after getForceVersion has run.
     */
    private void postForceVersion(DeviceSerialNumberFragment.ForceVersionCode finish, boolean result, String versionCode, String url) {
        finish.getForceVersion(result, versionCode, url);
        if (Permissions.getInstance().gimmePermission())
            if (url != null && versionCode != null)
                if (Integer.parseInt(versionCode) > this.versionCode) {
                    startDownloadService(versionCode, url);
                }
    }

    /**
     * Rechecks the permission. It passes the parsed code, an empty version name, the URL and both
     * flags set to true as "app_info"; a non-numeric code throws before the service starts.
     */
    public void startDownloadService(String versionCode, String url) {
        if (Permissions.getInstance().gimmePermission()) {
            Intent mi = new Intent(appInterface.getAppContext(), DownloadConnectToService.class);
            DownloadConnectToService.AppInfo appInfo = new DownloadConnectToService.AppInfo();
            appInfo.setApkVersionCode(Integer.parseInt(versionCode)).setApkVersionName("").setVersion(true).setProvisioning(true).setApkVersionUrl(url);
            mi.putExtra("app_info", appInfo);
            appInterface.getAppContext().startService(mi);
        }
    }

    /**
     * Builds an object with the serial number, version code and version name; a put failure is
     * printed, and the object is returned with whatever fields were set.
     */
    private JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serialNumber", Device.getSerialNumber(appInterface.getAppType()));
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("versionName", versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void startToDownloadConfig(String result) {
        try {
            JSONObject response = new JSONObject(result);
            if (response.has("serialNumber") && !response.isNull("serialNumber")) {
                String serialNumberServer = response.getString("serialNumber");
                // The serial numbers are compared ignoring case, and only a match with a non-null
                // forceVersionCode reads the package info.
                if (serialNumberServer.equalsIgnoreCase(Device.getSerialNumber(appInterface.getAppType()))) {
                    if (response.has("forceVersionCode") && !response.isNull("forceVersionCode")) {
                        PackageInfo pinfo;

                        pinfo = appInterface.getAppContext().getPackageManager().getPackageInfo(appInterface.getAppContext().getPackageName(), 0);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            pinfo.getLongVersionCode();
                        } else {
                            int versionCode = pinfo.versionCode;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
