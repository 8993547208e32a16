package io.realm;

/**
 * Stand-in for io.realm.FieldAttribute (Realm Java), used by schema migrations. The real library
 * loads native code built for Android devices only, so it cannot run on this JVM.
 */
public enum FieldAttribute {
    PRIMARY_KEY
}
