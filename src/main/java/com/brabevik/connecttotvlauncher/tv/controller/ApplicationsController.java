/*
 * Keeps a Realm-backed catalogue of the launchable apps installed on the TV, and reads app icons
 * from the PackageManager. refreshAddAppList fills the default Realm with every launcher
 * activity's app, each marked not added, but only while the Realm holds no objects at all.
 * getAddAppListToShow returns only the entries flagged isAdd, updateAddApp flips that flag, and
 * deleteAddApp removes an entry by package name. Reads copy records out of Realm, so callers get
 * detached objects that stay usable after each method closes its own Realm instance. The Context
 * used for package queries lives in a singleton, and getInstance returns null until newInstance
 * has run.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.brabevik.connecttotvlauncher.connection.objects.AddApp;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose: ApplicationsController is responsible for return the installed application list on TV
 */
public class ApplicationsController {

    private static ApplicationsController applicationsController;
    private Context context;

    private ApplicationsController(Context context) {
        this.context = context;
    }

    public static ApplicationsController newInstance(Context context) {
        // Each call replaces any earlier instance, so getInstance returns the controller built
        // with the latest Context.
        applicationsController = new ApplicationsController(context);
        return applicationsController;
    }

    public static ApplicationsController getInstance() {
        return applicationsController;
    }

    public List<AddApp> getAddAppList() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // copyFromRealm detaches the results; managed objects could not be read once the Realm is
        // closed two lines below.
        List<AddApp> applications = realm.copyFromRealm(realm.where(AddApp.class).findAll());
        realm.commitTransaction();
        realm.close();
        return applications;
    }

    public List<AddApp> getAddAppListToShow() {
        List<AddApp> applications = new ArrayList<>();
        // An empty Realm short-circuits to an empty list without running the isAdd query.
        if (!isAddAppEmpty()) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            applications.addAll(realm.copyFromRealm(realm.where(AddApp.class).equalTo("isAdd", true).findAll()));
            realm.commitTransaction();
            realm.close();
        }
        return applications;
    }

    public void refreshAddAppList() {
        // realm.isEmpty() covers every class in the default Realm, so once anything is stored,
        // this call adds no newly installed apps.
        if (isAddAppEmpty()) {
            List<AddApp> addApps = getInstalledComponentList();
            saveAppsDetails(addApps);
        }
    }

    private List<AddApp> getInstalledComponentList() {
        // ACTION_MAIN with CATEGORY_LAUNCHER matches activities a launcher shows, and a package
        // with several such activities yields several ResolveInfo entries.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> packageActivities = pm.queryIntentActivities(mainIntent, 0);
        ArrayList<AddApp> installedNativeApps = new ArrayList<>();
        for (ResolveInfo info : packageActivities) {
            if (info.activityInfo == null) {
                continue;
            }
            AddApp app = new AddApp();
            app.setAppName((String) pm.getApplicationLabel(info.activityInfo.applicationInfo));
            app.setPackageName(info.activityInfo.applicationInfo.packageName);
            // New entries start hidden; getAddAppListToShow skips them until updateAddApp sets the
            // flag to true.
            app.setAdd(false);

            installedNativeApps.add(app);
        }
        return installedNativeApps;
    }

    private void saveAppsDetails(List<AddApp> addApps) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insertOrUpdate(addApps);
        realm.commitTransaction();
        realm.close();
    }

    public AddApp getApp(String packageName) {
        if (!isAddAppEmpty()) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            AddApp addApp = realm.where(AddApp.class).equalTo("packageName", packageName).findFirst();
            // findFirst gives null when no record matches, so only a found record is copied and
            // null is returned otherwise.
            if (addApp != null) addApp = realm.copyFromRealm(addApp);
            realm.commitTransaction();
            realm.close();
            return addApp;
        } else {
            // Returns null as well when the Realm holds no objects, without querying.
            return null;
        }
    }

    public Drawable getAppIcon(String packageName) {
        Drawable appIcon = null;
        PackageManager pm = context.getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // leaving the icon null.
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            appIcon = pm.getApplicationIcon(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appIcon;
    }

    private boolean isAddAppEmpty() {
        Realm realm = Realm.getDefaultInstance();
        // Begins a transaction only when the thread's Realm has none open, so a second begin is
        // never attempted.
        if (! realm.isInTransaction()) {
            realm.beginTransaction();
        }
        boolean isEmpty = realm.isEmpty();
        realm.commitTransaction();

        realm.close();

        return isEmpty;
    }

    public void updateAddApp(final AddApp addApp, final boolean isAdd) {
        // Sets the flag on the caller's object too, so it matches the stored record after the
        // transaction.
        addApp.setAdd(isAdd);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Expects a stored record with this package name, because the result is used
                // without a null check.
                AddApp myAddApp = realm.where(AddApp.class).equalTo("packageName", addApp.getPackageName()).findFirst();
                myAddApp.setAdd(isAdd);
            }
        });
        realm.close();
    }

    public void deleteAddApp(String packageName) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        AddApp addApp = realm.where(AddApp.class).equalTo("packageName", packageName).findFirst();
        // An unknown package name leaves the Realm unchanged, though the transaction still
        // commits.
        if (addApp != null) {
            addApp.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }
}
