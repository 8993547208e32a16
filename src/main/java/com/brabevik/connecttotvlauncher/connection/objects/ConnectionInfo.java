/*
 * Keeps the connection state and last connection time in the private preference file
 * connPreference through CustomPreferences, and offers a Realm lookup for stored schedule dates.
 * One shared instance is created by newInstance; getInstance returns null until newInstance has
 * run once.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import android.content.Context;

import io.realm.Realm;

public class ConnectionInfo {

    private static final String TIME_CONNECTION = "time_conn";
    private static final String STATE_CONNECTION = "state_conn";
    public static final String CONNECTION_PREF = "connPreference";
    public static final String Tag = "com.brabevik.connecttotvlauncher.connection.objects.ConnectionInfo";
    private CustomPreferences connPreferences;
    private static ConnectionInfo connInfo = null;

    /**
     * Creates the shared instance on the first call only; later calls return it and ignore the
     * context passed in.
     */
    public static ConnectionInfo newInstance(Context context){
        if (connInfo == null)
            connInfo = new ConnectionInfo(context);
        return connInfo;
    }

    public static ConnectionInfo getInstance(){
        return connInfo;
    }

    public ConnectionInfo(Context context){
        connPreferences = new CustomPreferences(context,CONNECTION_PREF);
    }

    public void setStateConnection(int stateConn){
        connPreferences.putInt(STATE_CONNECTION,stateConn);
    }

    public int getStateConnection(){
        // Returns 0 when no state has been stored.
        return connPreferences.getInt(STATE_CONNECTION,0);
    }

    public void setConnectionTime(long time){
        connPreferences.putLong(TIME_CONNECTION,time);
    }

    public long getConnectionTime(){
        // With nothing stored, the default is the current time, so it differs on each call until a
        // time is saved.
        return connPreferences.getLong(TIME_CONNECTION,System.currentTimeMillis());
    }

    public void ClearAppConfig(){
        connPreferences.clearPreferences();
    }

    /**
     * Removes every key in this file except ratingAge.
     */
    public void ClearAppConfigExceptRating(){
        connPreferences.clearPreferencesExcept("ratingAge");
    }


    /**
     * Opens the default Realm, looks for an ExsitingDate whose exDate equals time, and closes that
     * instance in finally so it is released even if the query throws.
     */
    public boolean isExistDaySchedule(Realm realm, String time) {
        Realm defaultInstance = Realm.getDefaultInstance();
        try {
            ExsitingDate exsitingDate = defaultInstance.where(ExsitingDate.class)
                    .equalTo("exDate", time)
                    .findFirst();
            if (exsitingDate != null) {
                return true;
            }
            return false;
        } finally {
            defaultInstance.close();
        }
    }
}
