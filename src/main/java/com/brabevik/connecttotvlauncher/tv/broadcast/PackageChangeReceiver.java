/*
 * Reacts to package broadcasts. When this app's own package is replaced, it refreshes the security
 * provider and posts the device's JSON to the server. When another package is added or removed
 * outside a replacement, it stores that package's name and label in Realm as an AddApp, or deletes
 * the matching record. Each Realm operation opens the default instance and closes it before
 * returning.
 */
package com.brabevik.connecttotvlauncher.tv.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.objects.AddApp;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.activity.MainBoxActivity;
import com.brabevik.connecttotvlauncher.tv.utils.Device;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import io.realm.Realm;

public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The data URI has the form "package:com.example.app", and the prefix is stripped later to
        // get the package name, for example "com.example.app".
        Uri packageName = intent.getData();
        // This self-update branch returns early, so it never reaches the add and remove handling
        // below.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MY_PACKAGE_REPLACED)) {

            try {
                // The security provider is updated before the HTTPS post. The post runs whether
                // or not that succeeds.
                ProviderInstaller.installIfNeeded(context);
            } catch (GooglePlayServicesRepairableException e) {
                // Indicates that Google Play services is out of date, disabled, etc.
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                // Indicates a non-recoverable error; the ProviderInstaller is not able
                // to install an up-to-date Provider certificate for the HTTPS connection.
                e.printStackTrace();
            }
            // POSTs Device.getJson for MainBoxActivity.APP_TYPE to ConnectToProcessor.setVersion.
            // Success and error codes are ignored, and exceptions are only printed.
            ApiClient.Connection(new SendObject(null).setMetod("POST")
                    .setSendMSG(Device.getJson(context, MainBoxActivity.APP_TYPE))
                    .setUrl(ConnectToProcessor.setVersion), new GetResult() {
                @Override
                public void getResult(Object result) {
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onError(int error) {

                }
            }, true);
            return;
        }

        // Defaults to false when the extra is absent. Skipping broadcasts that are part of an
        // update keeps the stored record from being deleted and inserted again.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (replacing) {
            return;
        }
        // Any action other than ACTION_PACKAGE_ADDED is treated as a removal and deletes the
        // record.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            getAppDetails(context, packageName.toString().replace("package:", ""), true);
        } else {
            getAppDetails(context, packageName.toString().replace("package:", ""), false);
        }
    }

    private int getAppType(Context context) {
        return 1;
    }

    /**
     * Only the install path asks PackageManager for the label. If the package cannot be found, the
     * exception is printed and nothing is saved. Removal goes straight to the Realm delete.
     */
    private void getAppDetails(Context context, String packageName, boolean install) {

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            String applicationName;
            if (install) {
                ai = pm.getApplicationInfo(packageName, 0);
                applicationName = pm.getApplicationLabel(ai).toString();
                saveAppDetails(applicationName, packageName);
            } else {
                deleteAddApp(packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void saveAppDetails(String appName, String packageName) {
        final AddApp applicationModel = new AddApp();
        applicationModel.setPackageName(packageName);
        applicationModel.setAppName(appName);
        // New records always start with the add flag set to false.
        applicationModel.setAdd(false);
        final Realm mRealm = Realm.getDefaultInstance();
        // The insert runs as an asynchronous Realm transaction, and this method does not wait for
        // it to finish.
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insert(applicationModel);
            }
        });
        mRealm.close();
    }

    /**
     * Runs a synchronous transaction and deletes only the first record whose packageName matches.
     * If no record matches, an empty transaction is committed.
     */
    public void deleteAddApp(String packageName) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        AddApp appDetails = realm.where(AddApp.class).equalTo("packageName", packageName).findFirst();
        if (appDetails != null) {
            appDetails.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

}
