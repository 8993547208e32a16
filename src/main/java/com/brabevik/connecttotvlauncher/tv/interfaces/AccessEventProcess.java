/*
 * Contract for an object that stores and reports an access-processing flag.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

public interface AccessEventProcess {
    void setAccessProcessing(boolean isAccessProcessing);
    boolean isAccessProcessing();
}
