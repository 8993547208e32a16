package io.realm;

/**
 * Stand-in for io.realm.DynamicRealm (Realm Java), the schema-level view a RealmMigration gets.
 * The real library loads native code built for Android devices only, so it cannot run on this
 * JVM. The in-memory stand-in never holds data older than its schema version, so it has nothing
 * to migrate; this type carries the schema that a migration edits.
 */
public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /**
     * Adds an object to the class of that name, with primaryKeyValue in its primary-key field.
     */
    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        return schema.get(className).createObject(primaryKeyValue);
    }
}
