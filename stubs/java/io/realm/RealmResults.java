package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for io.realm.RealmResults (Realm Java). The real library loads native code built for
 * Android devices only, so it cannot run on this JVM. Holds the stored objects a query found, in
 * stored order: they are the stored objects themselves, so setters called on them inside a
 * transaction change the stored data. The list is fixed when the query runs; objects stored
 * later are not added to it.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(RealmStore store, Class<E> clazz, List<E> objects) {
        this.store = store;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * A query over these results alone.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<>(store, clazz, this);
    }

    /**
     * Deletes every object of these results from the Realm and empties the results. Needs a write
     * transaction. False when there was nothing to delete.
     */
    public boolean deleteAllFromRealm() {
        if (objects.isEmpty()) {
            return false;
        }
        store.delete(objects);
        objects.clear();
        return true;
    }
}
