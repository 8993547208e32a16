/*
 * One callback with no arguments and no result, so a lambda can implement it.
 */
package com.brabevik.connecttotvlauncher.connection.interfaces;

public interface ThrowMainThred {
    void thorwMain();
}
