package io.realm;

/**
 * Stand-in for io.realm.RealmConfiguration (Realm Java). The real library loads native code built
 * for Android devices only, so it cannot run on this JVM. The name picks the in-memory store (one
 * per name, shared by every Realm opened with it); the store records the schema version.
 */
public class RealmConfiguration {

    private final String realmFileName;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.realmFileName = builder.fileName;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    String getRealmFileName() {
        return realmFileName;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {
        private String fileName = "default.realm";
        private long schemaVersion = 0;
        private RealmMigration migration;

        public Builder() {
        }

        public Builder name(String filename) {
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /**
         * Kept with the configuration. A new in-memory store holds no older data, so it is never
         * run.
         */
        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
