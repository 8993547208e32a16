/*
 * Holds one app entry (package name, display name and an added flag) as a Realm record that print
 * can log.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;

public class AddApp extends RealmObject {

    private static final String Tag = AddApp.class.getName();

    /**
     * Stored under the column packageName; it is not a primary key, so several records may share
     * one package name.
     */
    @RealmField(name = "packageName")
    private String packageName;
    private String appName;
    /**
     * Starts as false for the no-argument constructor.
     */
    private boolean isAdd = false;

    public AddApp() {
    }

    public AddApp(String packageName, String appName, boolean isAdd) {
        this.packageName = packageName;
        this.appName = appName;
        this.isAdd = isAdd;
    }

    /**
     * True only when both names are empty; the package name is read first, so a null package name
     * throws NullPointerException, and a null app name throws only when the package name is empty.
     */
    public boolean isAddApp() {
        if (getPackageName().equalsIgnoreCase("") && getAppName().equalsIgnoreCase(""))
            return true;
        else return false;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void print() {
        TVLog.wtf(Tag, "packageName : " + getPackageName() + "   appName : " + getAppName() + "   isAdd : " + isAdd());
    }
}
