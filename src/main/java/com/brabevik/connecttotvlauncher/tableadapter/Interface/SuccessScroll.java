/*
 * Callback that is handed a speed value once a scroll succeeds.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Interface;

public interface SuccessScroll {
    public void onSuccessScroll(int speed);
}
