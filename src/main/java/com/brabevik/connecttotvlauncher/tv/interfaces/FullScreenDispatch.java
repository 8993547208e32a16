/*
 * Single-method hook that forwards a raw Android KeyEvent to a full-screen handler.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

import android.view.KeyEvent;

public interface FullScreenDispatch {
    void dispatchEvent(KeyEvent keyEvent);
}
