/*
 * Offers a download of a newer launcher APK from a two-button dialog, cancel and download. Build
 * shows a wait indicator, fetches ConnectToProcessor.API_URL, and turns the response into an
 * AppInfo. It then shows this dialog on the main thread. postView compares that AppInfo with the
 * installed package and either offers the download or reports that the app is up to date. Key
 * events move a selection between the two buttons. onClick starts DownloadConnectToService with
 * the AppInfo.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.Update.DownloadConnectToService;
import com.brabevik.connecttotvlauncher.tv.utils.Permissions;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

public class ApkVersionDialog extends DispatchDialogFragment {
    @Override
    public void postView(View v) {
        TextView msgResult = v.findViewById(R.id.msg_result);
        // appInfo must already be set by Build, because it is dereferenced below without a null
        // check.
        download = v.findViewById(R.id.download);
        download.setOnClickListener(this);
        cancle = v.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        try {
            PackageInfo packageInfo = appInterface.getAppContext().getPackageManager().getPackageInfo(appInterface.getAppContext().getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28+ the long version code is narrowed to int.
                myVersionCode = (int) packageInfo.getLongVersionCode();
            } else {
                myVersionCode = packageInfo.versionCode;
            }
            myVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!appInfo.isVersion()) {
            msgResult.setText(getResources().getString(R.string.your_apk_file_is_up_to_date) + "\n" + getResources().getString(R.string.version_code) + " : " + myVersionCode + "\n"
                    + getResources().getString(R.string.version_name) + " : " + myVersionName);
            // With no update available, only cancel remains, centred, and isDownload=false stops
            // key and green-button paths from reaching download.
            download.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cancle.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            cancle.setLayoutParams(layoutParams);
            isDownload = false;
        } else {
            msgResult.setText(getResources().getString(R.string.download_new_apk_file) + "\n" + getResources().getString(R.string.version_code) + " : " + appInfo.getApkVersionCode() + "\n"
                    + getResources().getString(R.string.version_name) + " : " + appInfo.getApkVersionName());
        }
    }

    private DownloadConnectToService.AppInfo appInfo;
    private boolean isDownload = true;
    /**
     * These initial values are what the message shows if the package lookup above throws.
     */
    int myVersionCode = 35;
    String myVersionName = "1.9.5.7";

    public void Build() {
        appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));

        ApiClient.Connection(new SendObject(this.appInterface)
                        .setMetod("GET")
                        .setAccessToken("")
                        .setUrl(ConnectToProcessor.API_URL),
                new GetResult() {
                    @Override
                    public void getResult(Object object) {
                        // The AppInfo is built from the raw response string and the device's
                        // reported version code.
                        appInfo = new DownloadConnectToService.AppInfo((String) object, appInterface.getDeviceInfo().getVersionCode());
                        if (appInfo != null) {
                            // The dialog is shown on the main thread, after the wait indicator is
                            // hidden.
                            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                @Override
                                public void thorwMain() {
                                    appInterface.hideLoadedDialog();
                                    checkAndShow(appInterface.getDialogFragmentManager(), ApkVersionDialog.class.getSimpleName());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int i) {
                        // On either failure path the wait indicator is hidden and the dialog is
                        // not shown.
                        appInterface.hideLoadedDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        appInterface.hideLoadedDialog();
                    }
                }, appInterface.isNetworkAvailableBoolean());

    }


    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum) {
        return false;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.apk_version;
    }

    @Override
    public boolean isApprovedToShow() {
        return true;
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum dispatchEnum, KeyEvent event) {
        super.dispatchEvent(dispatchEnum, event);
        // The first key of any kind only highlights cancel and is consumed, so a stray CENTER
        // cannot trigger a download.
        if (selectViewId == -1) {
            selectViewId = cancle.getId();
            cancle.stateSelect();
            return;
        }

        if (dispatchEnum.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal() || dispatchEnum.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
            // LEFT and RIGHT both toggle between the two buttons. If download is hidden, the
            // selection stays on cancel.
            if (isDownload) {
                if (selectViewId == cancle.getId()) {
                    selectViewId = download.getId();
                    download.stateSelect();
                    cancle.stateNormal();
                } else if (selectViewId == download.getId()) {
                    selectViewId = cancle.getId();
                    cancle.stateSelect();
                    download.stateNormal();
                }
            } else {
                selectViewId = cancle.getId();
                cancle.stateSelect();
            }
        } else if (dispatchEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
            if (selectViewId == cancle.getId()) {
                onClick(cancle);
            } else if (selectViewId == download.getId()) {
                onClick(download);
            }
        }
    }

    /**
     * -1 means no button has been highlighted yet. Otherwise it holds the id of the highlighted
     * view.
     */
    private int selectViewId = -1;


    @Override
    public void onDispatchRed() {
        onClick(cancle);
    }

    @Override
    public void onDispatchGreen() {
        // Green acts as a shortcut for download, but only while download is offered.
        if (isDownload) {
            onClick(download);
        }
    }

    @Override
    public void onDispatchBack() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (cancle.getId() == v.getId()) {
            dismiss();
        } else {
            // The service starts only when the permission check passes and getAppType() is 0. Any
            // other app type just closes the dialog. Every path through this branch dismisses the
            // dialog.
            if (Permissions.getInstance().gimmePermission()) {
                if (appInterface.getAppType() != 0) {
                    dismiss();
                    return;
                }
                Intent serviceIntent = new Intent(appInterface.getAppContext(), DownloadConnectToService.class);
                serviceIntent.putExtra("app_info", appInfo);
                appInterface.getAppContext().startService(serviceIntent);
            }
            dismiss();
        }
    }

    HoverTextView cancle;
    HoverTextView download;
}
