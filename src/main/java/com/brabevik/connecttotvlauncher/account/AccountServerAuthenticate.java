/*
 * Concrete ServerAuthenticate with a public no-argument constructor; because both method bodies
 * are empty, a server response, user info or uid passed in is ignored and the declared IOException
 * is never raised.
 */
package com.brabevik.connecttotvlauncher.account;

import com.brabevik.connecttotvlauncher.connection.objects.ResponseObj;
import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;

import java.io.IOException;

/*
 * Backend of the authenticator; both operations currently do nothing.
 */

public class AccountServerAuthenticate implements ServerAuthenticate {

    public AccountServerAuthenticate() {
    }

    @Override
    public void addAccount(ResponseObj responseObj, UserInfo userInfo) throws IOException {
    }

    @Override
    public void removeAccount(int uid) throws IOException {
    }
}
