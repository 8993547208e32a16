package io.realm;

/**
 * Stand-in for io.realm.RealmModel (Realm Java), the marker interface of classes Realm stores. The
 * real library loads native code built for Android devices only, so it cannot run on this JVM;
 * this in-memory stand-in stores the objects of every class that extends RealmObject.
 */
public interface RealmModel {
}
