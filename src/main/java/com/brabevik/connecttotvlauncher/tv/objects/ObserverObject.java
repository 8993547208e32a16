/*
 * Carries two ConnectToProcessor.Stat values and an untyped payload together; all three are fixed
 * at construction and only readable afterwards, so a receiver must cast getObject to whatever type
 * the sender put in.
 */
package com.brabevik.connecttotvlauncher.tv.objects;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;

public class ObserverObject {
    private ConnectToProcessor.Stat statObs;
    private ConnectToProcessor.Stat page;
    private Object object;
    public ObserverObject(ConnectToProcessor.Stat statObs, ConnectToProcessor.Stat page, Object object){
        this.statObs = statObs;
        this.page=page;
        this.object = object;
    }
    public ConnectToProcessor.Stat getStatObs() {
        return statObs;
    }
    public Object getObject() {
        return object;
    }
    public ConnectToProcessor.Stat getPage(){
        return page;
    }
}
