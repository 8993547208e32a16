/*
 * Single callback that changes language, given a ConnectToProcessor.Stat value.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;

public interface LanguageInterface {
    void changeLanguage(ConnectToProcessor.Stat stat);
}
