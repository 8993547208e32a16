/*
 * Configures Realm when the process starts: every Realm.getDefaultInstance() call in the
 * connection classes opens the file set here, named myrealm.realm at schema version 1 with
 * RealmMigrations for upgrades. It then asks ApplicationsController to refresh its app list.
 */
package com.brabevik.connecttotvlauncher.connection;

import android.app.Application;

import com.brabevik.connecttotvlauncher.tv.controller.ApplicationsController;
import com.brabevik.connecttotvlauncher.tv.controller.RealmMigrations;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public abstract class MyApplication extends Application {
   @Override
   public void onCreate() {
      super.onCreate();
      Realm.init(this);
      RealmMigrations realmMigration = new RealmMigrations(this);
      RealmConfiguration.Builder configurationBuilder = new RealmConfiguration.Builder();
      configurationBuilder.name("myrealm.realm");
      configurationBuilder.schemaVersion(1);
      configurationBuilder.migration(realmMigration);
      // Must run before any getDefaultInstance call.
      Realm.setDefaultConfiguration(configurationBuilder.build());
      ApplicationsController controller = ApplicationsController.newInstance(this);
      controller.refreshAddAppList();
   }

   @Override
   public void onTerminate() {
      Realm.getDefaultInstance().close();
      super.onTerminate();
   }
}
