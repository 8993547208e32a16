/*
 * Gets a ResponseObj on success, or an integer type and message on failure.
 */
package com.brabevik.connecttotvlauncher.connection.interfaces;

import com.brabevik.connecttotvlauncher.connection.objects.ResponseObj;

public interface ResponseCallBack {
    void getResponse(ResponseObj object);

    void onError(int type, String error);
}
