/*
 * Extends Update with showing an error by integer code and hiding it again.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

public interface UpdateError extends Update {
    void onShowError(int error);

    void onHideError();
}
