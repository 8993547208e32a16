package com.brabevik.connecttotvlauncher.account;

import com.brabevik.connecttotvlauncher.connection.objects.ResponseObj;
import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;

import java.io.IOException;

/*
 * Interface whose concrete implementation communicates with the backend server to add or remove accounts.
 */

public interface ServerAuthenticate {
    /**
     * Callers must handle IOException, which implementations may throw when the server cannot be
     * reached.
     */
    public void addAccount(ResponseObj responseObj, UserInfo userInfo) throws IOException;

    public void removeAccount(int uid) throws IOException;
}
