/*
 * Exposes java.util.Observable's protected change flag so outside code can notify observers;
 * startChenge must run before startObservers, or no observer is called.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Object;

import java.util.Observable;

public class ObservableView extends Observable {

    @Override
    protected void setChanged() {
        super.setChanged();
    }

    @Override
    public synchronized void notifyObservers(Object data) {
        super.notifyObservers(data);
    }

    public void startChenge()
    {
        setChanged();
    }

    public void startObservers(Object data)
    {
        notifyObservers(data);
    }
}
