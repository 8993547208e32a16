/*
 * Error callback in two forms: an exception or an integer code.
 */
package com.brabevik.connecttotvlauncher.connection.interfaces;

public interface GetError {
    void onError(Exception msg);

    void onError(int code);
}
