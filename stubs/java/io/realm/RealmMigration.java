package io.realm;

/**
 * Stand-in for io.realm.RealmMigration (Realm Java). The real library loads native code built for
 * Android devices only, so it cannot run on this JVM. The in-memory stand-in starts empty on every
 * run, so no stored data is ever older than the configured schema version and migrate is not
 * called.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
