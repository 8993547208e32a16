/*
 * Screen power callbacks; only screenOn takes an argument, a boolean unlock flag.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

public interface ScreenAction {
    void screenOn(boolean unlock);

    void screenOff();
}
