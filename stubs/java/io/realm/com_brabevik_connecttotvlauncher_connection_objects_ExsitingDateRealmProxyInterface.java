package io.realm;

/**
 * Stand-in for the interface that Realm's annotation processor generates for the model class
 * ExsitingDate: the realmGet$/realmSet$ accessors of its fields, which ExsitingDate implements. The real
 * library loads native code built for Android devices only, so it cannot run on this JVM.
 */
public interface com_brabevik_connecttotvlauncher_connection_objects_ExsitingDateRealmProxyInterface {

    String realmGet$exDate();

    void realmSet$exDate(String exDate);
}
