/*
 * Callback with one method per directional move: right, left, up and down.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

public interface DispatchKeyListener  {
    void onRight();
    void onLeft();
    void onUp();
    void onDown();
}
