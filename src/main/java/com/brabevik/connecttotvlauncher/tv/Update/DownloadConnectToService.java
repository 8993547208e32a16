/*
 * Each start request runs startCheck: an AppInfo from the intent is used as given, otherwise a GET
 * to the API URL is parsed into an AppInfo and its version code compared with the installed one. A
 * newer version goes to startDownload, which writes the APK into the app's external Downloads
 * folder on a TVDownloadManager thread and opens the system installer on the file. The
 * downloadManager field doubles as the busy flag, set when a download starts and cleared in its
 * finish and error callbacks. The progress dialog exists only when a bound activity has handed
 * over its AppInterface.
 */
package com.brabevik.connecttotvlauncher.tv.Update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.Varyabl;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.DownloadDialog;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.objects.AppConfig;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

/**
 * Checks the server's APK version and, when it is newer than the installed one, downloads it
 * with TVDownloadManager and asks the system to install it. Started by the activities and the
 * boot receiver; an intent may carry an AppInfo under "app_info", which skips the check. Bound
 * activities hand over their AppInterface, which gets newApkVersion and shows the DownloadDialog.
 */
public class DownloadConnectToService extends Service {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Returns this service itself, so a bound activity can call setAppInterface and startCheck on
     * it directly.
     */
    private final IBinder binder = new DownloadServicBinder();
    private AppInterface appInterface;
    /**
     * Non-null from startDownload until the download finishes or fails; while it is set,
     * startCheck and startDownload return at once, so only one download runs.
     */
    private TVDownloadManager downloadManager;
    private DownloadDialog downloadDialog;

    public class DownloadServicBinder extends Binder {
        public DownloadConnectToService getService() {
            return DownloadConnectToService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppInfo appInfo = null;
        if (intent != null && intent.hasExtra("app_info")) {
            appInfo = (AppInfo) intent.getSerializableExtra("app_info");
        }
        startCheck(appInfo);
        // If the process is killed the command is not redelivered; the check waits for the next
        // start.
        return START_NOT_STICKY;
    }

    public void setAppInterface(AppInterface appInterface) {
        this.appInterface = appInterface;
    }

    /**
     * With an AppInfo that reports a newer version, downloads it at once. With null, asks the
     * server first. Nothing starts while a download is running or without a network.
     */
    public void startCheck(AppInfo appInfo) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "startCheck hasAppInfo : " + (appInfo != null));
        if (downloadManager != null) {
            return;
        }
        if (appInfo != null) {
            // An AppInfo that is not newer does nothing, and this path skips the network check, so
            // a missing network shows up as a download error.
            if (appInfo.isVersion()) {
                startDownload(appInfo);
            }
            return;
        }
        if (!isNetworkAvailable()) {
            return;
        }
        ApiClient.Connection(new SendObject(appInterface)
                        .setMetod("GET")
                        .setAccessToken("")
                        .setUrl(ConnectToProcessor.API_URL),
                new GetResult() {
                    @Override
                    public void getResult(Object object) {
                        // For example, server code 42 against installed 41 sets isVersion; 41 or
                        // lower leaves it false and nothing happens.
                        AppInfo serverInfo = new AppInfo((String) object, AppConfig.newInstance(getApplicationContext()).getVersionCode());
                        if (serverInfo.isVersion()) {
                            // Null when the service was only started, not bound; the download
                            // still runs, without a dialog.
                            if (appInterface != null) {
                                appInterface.newApkVersion();
                            }
                            startDownload(serverInfo);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        TVLog.wtf(TVLog.LOG_LEVEL_5, DownloadConnectToService.class, "startCheck error code : " + code);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                }, true);
    }

    private void startDownload(AppInfo appInfo) {
        // The URL is null when the response did not parse or an AppInfo was built without
        // setApkVersionUrl.
        if (downloadManager != null || appInfo.getApkVersionUrl() == null) {
            return;
        }
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "startDownload versionCode : " + appInfo.getApkVersionCode() + " provisioning : " + appInfo.provisioning);
        // Named by version code, e.g. update-42.apk; a second download of the same version writes
        // over the first file.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update-" + appInfo.getApkVersionCode() + ".apk");
        // Shown before the thread starts, so the first progress reports can reach it.
        showDownloadDialog();
        downloadManager = new TVDownloadManager(appInfo.getApkVersionUrl(), file, new TVDownloadManager.DownloadListener() {
            @Override
            public void onProgress(long downloadBytes, long totalSize) {
                // The dialog's views exist only once it is showing.
                if (downloadDialog != null && downloadDialog.isDialogConnectInFragment()) {
                    downloadDialog.setProgress(downloadBytes, totalSize);
                }
            }

            @Override
            public void onFinish(File file) {
                // Cleared before install so a later check can start a new download.
                downloadManager = null;
                dismissDownloadDialog();
                install(file);
            }

            @Override
            public void onError(Exception e) {
                downloadManager = null;
                dismissDownloadDialog();
            }
        });
        downloadManager.start();
    }

    private void showDownloadDialog() {
        if (appInterface != null) {
            downloadDialog = new DownloadDialog();
            downloadDialog.setAppInterface(appInterface);
            downloadDialog.checkAndShow(appInterface.getDialogFragmentManager(), DownloadDialog.class.getSimpleName());
        }
    }

    private void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isDialogConnectInFragment()) {
            downloadDialog.dismiss();
        }
        // The reference is dropped even when the dialog was not showing.
        downloadDialog = null;
    }

    /**
     * Hands the APK to the system installer through the app's FileProvider.
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority, package name plus .fileprovider, must match the FileProvider declared for
        // this app, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), APK_MIME_TYPE);
        // A service has no task of its own, so the installer needs NEW_TASK; the read grant lets
        // it open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Version info of an APK on the server. isVersion is true when it is newer than the installed
     * version.
     */
    public static class AppInfo implements Serializable {
        private int apkVersionCode;
        private String apkVersionName;
        private String apkVersionUrl;
        /**
         * False until a parse succeeds and finds a higher code, so a bad response never starts a
         * download.
         */
        private boolean version = false;
        /**
         * Only read by the log line in startDownload.
         */
        private boolean provisioning = false;

        public AppInfo() {
        }

        /**
         * Reads the apk-version response: {"apkVersion":{"apkVersionCode":int,
         * "apkVersionName":string,"apkVersionUrl":string}}, and compares its code with
         * myVersionCode. A response that does not parse leaves isVersion false.
         */
        public AppInfo(String response, int myVersionCode) {
            try {
                // A missing apkVersion, apkVersionCode or apkVersionUrl throws and leaves the
                // later fields unset; only the name is optional.
                JSONObject apkVersion = new JSONObject(response).getJSONObject(Varyabl.apkVersion);
                apkVersionCode = apkVersion.getInt(Varyabl.apkVersionCode);
                apkVersionName = apkVersion.optString(Varyabl.apkVersionName, "");
                apkVersionUrl = apkVersion.getString(Varyabl.apkVersionUrl);
                // Strictly greater, so the same version is never reinstalled.
                version = apkVersionCode > myVersionCode;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public boolean isVersion() {
            return version;
        }

        /**
         * The no-argument constructor runs no comparison, so the caller must set this flag itself
         * for startCheck to download.
         */
        public AppInfo setVersion(boolean version) {
            this.version = version;
            return this;
        }

        public AppInfo setProvisioning(boolean provisioning) {
            this.provisioning = provisioning;
            return this;
        }

        public int getApkVersionCode() {
            return apkVersionCode;
        }

        public AppInfo setApkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public String getApkVersionName() {
            return apkVersionName;
        }

        public AppInfo setApkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public String getApkVersionUrl() {
            return apkVersionUrl;
        }

        public AppInfo setApkVersionUrl(String apkVersionUrl) {
            this.apkVersionUrl = apkVersionUrl;
            return this;
        }
    }
}
