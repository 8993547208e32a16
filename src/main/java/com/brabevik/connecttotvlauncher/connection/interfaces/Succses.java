/*
 * Success callback without a payload; failures arrive through inherited GetError.
 */
package com.brabevik.connecttotvlauncher.connection.interfaces;

public interface Succses extends GetError {
    void onSuccses();
}
