/*
 * Reports only a request's outcome to a GetError listener: any body arrives as onError(200), HTTP
 * failures as their code, and transport failures as the exception.
 */
package com.brabevik.connecttotvlauncher.connection;

import com.brabevik.connecttotvlauncher.connection.interfaces.GetError;

public class ConnectionOK extends OkHttpClientConnection {
    GetError resultOK;

    public ConnectionOK setResultOK(GetError resultOK) {
        this.resultOK = resultOK;
        return this;
    }

    @Override
    protected void resultObject(String s) {
        resultOK.onError(200);

    }

    @Override
    protected void error(Exception e) {
        resultOK.onError(e);
    }

    @Override
    protected void errorOk(int code) {
        resultOK.onError(code);
    }
}
