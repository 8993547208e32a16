/*
 * Wraps one SharedPreferences file, opened in private mode under the given name, with typed
 * getters and setters. A single editor is created in the constructor and reused, and every put or
 * removal is committed synchronously at once. Doubles are stored as strings, with the text null
 * standing for a null value.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class CustomPreferences {

    public static final String userPreferences = "userPreferences";
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    public CustomPreferences(Context context, String type){
        // For the userPreferences name, matched ignoring case, a failing open is retried once with
        // the same call and the trace printed; other names get no retry.
        if (type.equalsIgnoreCase(userPreferences)){
            try {
                preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
                editor = preferences.edit();
            }catch (Exception e){
                preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
                editor = preferences.edit();
                e.printStackTrace();
            }
        }else {
            preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return preferences.getFloat(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    /**
     * Reads a double stored as text; def goes through Double.toString, so it must not be null.
     * Example: nothing stored and def 1.5 give "1.5" and return 1.5; a stored "null" in any case
     * returns null; other non-numeric text makes parseDouble throw NumberFormatException.
     */
    public Double getDouble(String key, Double def) {
        String doubleStr = preferences.getString(key, Double.toString(def));
        if (doubleStr.equalsIgnoreCase("null")){
            return null;
        }else {
            return Double.parseDouble(doubleStr);
        }
    }

    public void clearPreferences(){editor.clear().commit();}

    /**
     * Removes each key other than the given one, committing after every removal; if that key is
     * absent, the file ends up empty.
     */
    public void clearPreferencesExcept(String key) {
        Map<String, ?> allEntries = preferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            if  (!entry.getKey().equals(key)){
                editor.remove(entry.getKey()).commit();
            }
        }
    }

    public void putString(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }

    public void putStringSet(String key, Set<String> value){
        editor.putStringSet(key, value);
        editor.commit();
    }

    public void putInt(String key, int value){
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value){
        editor.putLong(key, value);
        editor.commit();
    }

    public void putFloat(String key, float value){
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Double.toString unboxes value, so null must go through the String overload, e.g. as the text
     * null, which getDouble reads back as null.
     */
    public void putDouble(String key, Double value){
        editor.putString(key, Double.toString(value));
        editor.commit();
    }

    public void putDouble(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }
}
