/*
 * ViewModel that holds screen state shared between fragments: the AppInterface, the current
 * ConnectToProcessor.Stat, an ObservableView and a buy channel ID. newInstance stores the new
 * object in a static field that getInstance returns, which is null before the first call.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.arch.lifecycle.ViewModel;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;

public class FragmentModel extends ViewModel {

    private static FragmentModel fragmentModel;
    /**
     * Starts at -1 until setBuyChannelID is called.
     */
    private int buyChannelID = -1;

    AppInterface appInterface;
    ConnectToProcessor.Stat stat;
    ObservableView observable;

    /**
     * Built with a plain constructor; each call replaces the shared instance, so getInstance
     * returns whichever was created last.
     */
    public static FragmentModel newInstance(){
        fragmentModel = new FragmentModel();
        return fragmentModel;
    }

    public static FragmentModel getInstance() {
        return fragmentModel;
    }

    public AppInterface getAppInterface() {
        return appInterface;
    }

    public void setAppInterface(AppInterface appInterface) {
        this.appInterface = appInterface;
    }

    public ConnectToProcessor.Stat getStat() {
        return stat;
    }

    public void setStat(ConnectToProcessor.Stat stat) {
        this.stat = stat;
    }

    public ObservableView getObservable() {
        return observable;
    }

    public void setObservable(ObservableView observable) {
        this.observable = observable;
    }

    public int getBuyChannelID() {
        return buyChannelID;
    }

    public void setBuyChannelID(int buyChannelID) {
        this.buyChannelID = buyChannelID;
    }
}
