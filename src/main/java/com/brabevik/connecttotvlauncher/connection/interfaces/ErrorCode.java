/*
 * Reports auth or TV REST error codes with a type, and checks handling.
 */
package com.brabevik.connecttotvlauncher.connection.interfaces;

public interface ErrorCode {
    void errorCodeAuth(String code, int type);
    void errorCodeTVRest(String code, int type);
    boolean isErrorCodeProcessed(boolean authCode, String message, int type);
}
