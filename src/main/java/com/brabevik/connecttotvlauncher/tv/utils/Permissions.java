package com.brabevik.connecttotvlauncher.tv.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests for the activity. The storage permission that the app
 * update needs is asked for with request code 101; the activity and the pages start the update
 * when that request is granted.
 */
public class Permissions {

    private static final int REQUEST_CODE = 101;
    private static Permissions permissions = null;

    private Activity activity;
    private Context context;

    private Permissions(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Replaces the shared instance, so it always asks through the newest activity.
     */
    public static Permissions newInstance(Activity activity, Context context) {
        permissions = new Permissions(activity, context);
        return permissions;
    }

    /**
     * Null until the activity has called newInstance.
     */
    public static Permissions getInstance() {
        return permissions;
    }

    /**
     * True when the update download may write its file. Otherwise the storage permission is
     * requested with code 101 and false is returned. From Android 10 the permission has no effect
     * on the app's own download folder, so it is not asked for.
     */
    public boolean gimmePermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return true;
        }
        if (!cheikPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "gimmePermission request : " + Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        return false;
    }

    /**
     * True when the permission is not granted yet.
     */
    public boolean cheikPermissions(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
