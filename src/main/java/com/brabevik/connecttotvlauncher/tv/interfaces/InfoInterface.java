/*
 * Extends MainInterface with access to a UserInfo and an AppConfig, the latter returned by
 * getDeviceInfo.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

import com.brabevik.connecttotvlauncher.tv.objects.AppConfig;
import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;

public interface InfoInterface extends MainInterface {
    UserInfo getUserInfo();
    AppConfig getDeviceInfo();
}
