/*
 * Callback pair marking when a task starts and ends, plus a status query.
 */
package com.brabevik.connecttotvlauncher.connection.interfaces;

public interface ConnectionProcessing {

    void onStart();

    void onEnd(String error);

    boolean isProcessing();
}
