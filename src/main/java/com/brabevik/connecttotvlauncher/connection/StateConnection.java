/*
 * Five named connection stages; the enum declares them with no behaviour.
 */
package com.brabevik.connecttotvlauncher.connection;

public enum StateConnection{
    CONNECTION_START_CONFIG,
    CONNECTION_START_GUIDE,
    CONNECTION_FINISH,
    CONNECTION_RESET,
    CONNECTION_CHANGE_DATA

}
