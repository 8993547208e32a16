/*
 * Connectivity and boot callbacks: noInternet carries a message, and wiFiLevel carries an integer
 * level.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

public interface NetworkAction {
    void noInternet(String message);

    void enternet();

    void setInternetEnable(boolean internet);

    void onBootCompleted();

    void wiFiLevel(int level);
}
