/*
 * Adds switching pages by ConnectToProcessor.Stat on top of the language callback.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;

public interface MainInterface extends LanguageInterface {
    void changePage(ConnectToProcessor.Stat stat);
}
