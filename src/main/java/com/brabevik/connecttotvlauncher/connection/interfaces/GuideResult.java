/*
 * Joins GetGuide data callbacks with GetError failures and adds no methods.
 */
package com.brabevik.connecttotvlauncher.connection.interfaces;

public interface GuideResult extends GetError, GetGuide {

}
