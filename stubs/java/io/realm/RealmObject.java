package io.realm;

/**
 * Stand-in for io.realm.RealmObject (Realm Java), the base class of the app's stored model
 * classes. The real library loads native code built for Android devices only, so it cannot run
 * on this JVM; here a stored object is the one kept in the in-memory RealmStore.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * The store holding this object, or null while it is not stored (new, copied from Realm or
     * deleted). Not a stored field: RealmStore only reads the fields of subclasses.
     */
    volatile RealmStore store;

    /**
     * Deletes this object from the Realm that holds it. Needs a write transaction.
     */
    public final void deleteFromRealm() {
        RealmStore current = store;
        if (current == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. This object is not "
                    + "stored in a Realm or has already been deleted.");
        }
        current.delete(this);
    }
}
