/*
 * Callbacks from a parental-control dialog: unblock all channels, send the enabled flag and show
 * the unlock dialog.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

public interface ParentalDialogListener {
    void unBlockAllChannels();

    void sendJson(boolean isParentalEnable);

    void showUnlockDialog();
}
