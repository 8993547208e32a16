/*
 * Generic callback taking an untyped Object payload, which receivers must cast themselves.
 */
package com.brabevik.connecttotvlauncher.tv.interfaces;

public interface Update {
    void update(Object object);
}
