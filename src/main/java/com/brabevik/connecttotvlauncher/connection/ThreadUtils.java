/*
 * Runs a callback on the Android main thread. It calls it directly when the caller is already on
 * that thread, and otherwise posts it to a Handler bound to the main Looper. Exceptions from a
 * direct run are caught and printed, while a posted callback runs later, outside that catch.
 */
package com.brabevik.connecttotvlauncher.connection;

import android.os.Handler;
import android.os.Looper;

import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;

public class ThreadUtils {
    private static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void ObserverMainThread(final ThrowMainThred mainThred) {
        try {
            if (isOnMainThread()) {
                mainThred.thorwMain();
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mainThred.thorwMain();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
