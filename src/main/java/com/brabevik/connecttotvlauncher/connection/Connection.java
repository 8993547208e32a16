/*
 * General-purpose request that hands the raw response body, unparsed, to its GetResult callback.
 * The result and both kinds of error are each posted to the main thread through ThreadUtils, so
 * the callback runs there rather than on the thread that received the reply.
 */
package com.brabevik.connecttotvlauncher.connection;

import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;

public class Connection extends OkHttpClientConnection {
    private GetResult getResult;

    public Connection setGetResult(GetResult getResult) {
        this.getResult = getResult;
        return this;
    }

    @Override
    protected void resultObject(final String msg) {
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                if(getResult != null) {
                    getResult.getResult(msg);
                }
            }
        });
    }


    @Override
    protected void error(final Exception e) {

        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                getResult.onError(e);
            }
        });
    }

    @Override
    protected void errorOk(final int code) {
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                getResult.onError(code);
            }
        });
    }
}
