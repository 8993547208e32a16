/*
 * Returns an integer value tagged with the id of the dialog it came from.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

public interface ResultViewDialog {
    void resultViewDialog(int dialogId, int value);
}
