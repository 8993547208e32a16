/*
 * Exposes the last page state both as a ConnectToProcessor.Stat and as an int ordinal.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;

public interface StatInfo {
    int getLastPageOrdinal();
    ConnectToProcessor.Stat getLastStat();
}
