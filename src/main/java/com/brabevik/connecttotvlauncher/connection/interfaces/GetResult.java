/*
 * Delivers an untyped Object result that callers must cast; failures arrive through GetError.
 */
package com.brabevik.connecttotvlauncher.connection.interfaces;

public interface GetResult extends GetError {
    void getResult(Object object);
}
