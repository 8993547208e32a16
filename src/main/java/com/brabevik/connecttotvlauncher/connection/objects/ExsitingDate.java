/*
 * Realm model holding a single string, stored in the column named "exDate" and read and written
 * through getDate and setDate.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.com_brabevik_connecttotvlauncher_connection_objects_ExsitingDateRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ExsitingDate extends RealmObject
        implements com_brabevik_connecttotvlauncher_connection_objects_ExsitingDateRealmProxyInterface {

    @RealmField(name = "exDate")
    private String exDate;

    public ExsitingDate() {
        // A proxy subclass needs its Realm context injected before any accessor runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDate() {
        return realmGet$exDate();
    }

    public ExsitingDate setDate(String date) {
        // Returns this so a new instance can be built and filled in one expression.
        realmSet$exDate(date);
        return this;
    }

    @Override
    public String realmGet$exDate() {
        return exDate;
    }

    @Override
    public void realmSet$exDate(String exDate) {
        this.exDate = exDate;
    }
}
