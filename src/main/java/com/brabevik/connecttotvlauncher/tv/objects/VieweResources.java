/*
 * Bundles an image resource id, a text resource id and a ConnectToProcessor.Stat for one menu
 * view; the no-argument constructor leaves 0, 0 and null.
 */
package com.brabevik.connecttotvlauncher.tv.objects;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;

public class VieweResources {
    public int imagRes = 0, textRes = 0;
    public ConnectToProcessor.Stat viewState = null;
    public VieweResources(){}
    public VieweResources(int imagRes, int textRes, ConnectToProcessor.Stat viewState) {
        this.imagRes = imagRes;
        this.textRes = textRes;
        this.viewState = viewState;
    }
}
