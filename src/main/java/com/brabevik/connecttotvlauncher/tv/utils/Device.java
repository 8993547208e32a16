package com.brabevik.connecttotvlauncher.tv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's serial number, which the server knows the box by, and the device-info report sent
 * to it.
 */
public class Device {

    /**
     * App type 0 is the launcher of the TV box, installed with the box's privileges, so it reads
     * the hardware serial with Build.getSerial where the system has it. Every other type, and a
     * refused read, gets Build.SERIAL.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getSerialNumber(int appType) {
        if (appType == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                TVLog.wtf(TVLog.LOG_LEVEL_5, Device.class, "getSerialNumber getSerial refused : " + e.getMessage());
            }
        }
        return Build.SERIAL;
    }

    /**
     * The device-info body: serialNumber, and versionCode and versionName of the installed app.
     */
    @SuppressWarnings("deprecation")
    public static JSONObject getJson(Context context, int appType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serialNumber", getSerialNumber(appType));
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                jsonObject.put("versionCode", (int) pinfo.getLongVersionCode());
            } else {
                jsonObject.put("versionCode", pinfo.versionCode);
            }
            jsonObject.put("versionName", pinfo.versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
