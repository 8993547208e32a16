/*
 * Realm migration that, when upgrading from schema version 0, adds an Accounts table and seeds it
 * with the account already signed in. Other old versions are left unchanged. The Context given to
 * the constructor is needed to load the stored UserInfo during the migration.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.content.Context;

import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

//=========================================== Migration Data library ===============================
public class RealmMigrations implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 0) {
            schema.create("Accounts")
                    .addField("account_id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("userName", String.class).addField("refreshToken", String.class)
                    .addField("email", String.class).addField("password", String.class)
                    .addField("isProvisioning", Boolean.class);
            UserInfo userInfo = UserInfo.newInstance(context);
            // A row is created only when the stored user has a non-empty refresh token. It is
            // keyed by the user's id, its userName is the name and surname joined by a space, and
            // its email and password stay unset.
            if (userInfo != null && userInfo.getRefreshToken() != null
                    && !userInfo.getRefreshToken().equalsIgnoreCase("")) {
                DynamicRealmObject obj = realm.createObject("Accounts", userInfo.getId());
                obj.set("userName", userInfo.getName() + " " + userInfo.getSurname());
                obj.set("refreshToken", userInfo.getRefreshToken());
                obj.set("isProvisioning", false);
            }
        }
    }

    Context context;

    public RealmMigrations(Context context) {
        this.context = context;
    }
}
