/*
 * Keeps device-level settings in a preference store named by DIVICE_PREF, plus the app's version
 * code and name read once from the package manager at construction. One instance is shared through
 * a static field: newInstance builds it on first use, getInstance returns it, or null before that,
 * and the constructor itself overwrites the field, so any direct construction replaces the shared
 * instance. Each setter writes straight to the store and each getter reads it back with its own
 * fallback.
 */
package com.brabevik.connecttotvlauncher.tv.objects;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brabevik.connecttotvlauncher.connection.objects.CustomPreferences;

public class AppConfig {
    public static final String Tag= AppConfig.class.getName();
    private CustomPreferences applicationPreferenc;
    private static AppConfig appInfo = null;
    public static final String DIVICE_PREF= "divicePreferenc";
    private static final String VIEW_HEIGHT = "v.h";
    private int myVersionCode;
    private String myVersionName;

    public static final String ALL_ICON_NAME = "ALL_ICON_NAME";

    public static AppConfig newInstance(Context context){
        if(appInfo==null){
            appInfo=new AppConfig(context);
        }
        return appInfo;
    }

    public static AppConfig getInstance(){
        return appInfo;
    }

    public AppConfig(Context context){
        applicationPreferenc = new CustomPreferences
                (context,DIVICE_PREF);
        // Registering here lets getInstance see this object even when the constructor is called
        // directly instead of through newInstance.
        appInfo = this;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is read and cast to int, which keeps only its low
            // 32 bits; older versions read the int field.
            if(Build.VERSION.SDK_INT >= 28){
                myVersionCode =(int) pInfo.getLongVersionCode();
            }else {
                myVersionCode = pInfo.versionCode;
            }
            myVersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static final String IS_INTERNET = "isInternet";


    public void setInternet(boolean isInternet){
        applicationPreferenc.putBoolean(IS_INTERNET, isInternet);
    }
    public boolean isInternet(){
        return applicationPreferenc.getBoolean(IS_INTERNET, false);
    }
    public void setViewHeight(int viewHeight){
        applicationPreferenc.putInt(VIEW_HEIGHT, viewHeight);
    }
    public int getViewHeight(){
        return applicationPreferenc.getInt(VIEW_HEIGHT, 0);
    } 
     public void setAllIconName(int i, String iconName){
        // Each index gets its own key by appending the number, so index 3 is stored under
        // ALL_ICON_NAME3; getAllIconName returns null for an index never written.
        applicationPreferenc.putString(ALL_ICON_NAME+i, iconName);
    }
    public String getAllIconName( int i){
        return applicationPreferenc.getString(ALL_ICON_NAME+i, null);
    }
   
    public void ClearAppConfig(){
        // Delegates to clearPreferences on the device store that every getter here reads from.
        applicationPreferenc.clearPreferences();
    }  public static final String PROV_STATUS = "prov_status";
    public void setProvStatus(String status){
        applicationPreferenc.putString(PROV_STATUS, status);
    }
    public String getProvStatus(){
        // An unset status reads as Unicast.
        return applicationPreferenc.getString(PROV_STATUS, "Unicast");
    }
    public static final String DIVICE_ID = "diviceId";
    public void setDiviceId(String diviceId){
        applicationPreferenc.putString(DIVICE_ID, diviceId);
    }
    public String getDiviceId(){
        return applicationPreferenc.getString(DIVICE_ID, null);
    }

    private static final String isPowerOff= "isPowerOff";
    private static final String deviceAction = "deviceAction";


    public String getDeviceAction(){
        // An unset action reads as the empty string, not null.
        return applicationPreferenc.getString(deviceAction, "");
    }
    public void setDeviceAction(String action){
        applicationPreferenc.putString(deviceAction, action);
    }
    public boolean isPowerOff(){
        return applicationPreferenc.getBoolean(isPowerOff, false);
    }
    public void setPowerOff(boolean powerOff){
        applicationPreferenc.putBoolean(isPowerOff, powerOff);
    }

    public int getVersionCode() {
        return myVersionCode;
    }

    public String getVersionName() {
        return myVersionName;
    }

}
