package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for io.realm.RealmQuery (Realm Java). The real library loads native code built for
 * Android devices only, so it cannot run on this JVM. Conditions are tested by reflection on the
 * stored objects' fields, named by their Java name or their @RealmField name.
 * <p>
 * As in Realm, conditions are joined by AND unless or() stands between them, and AND binds
 * tighter: a.b.or().c matches (a AND b) OR c. A query started from RealmResults.where() looks only
 * at the objects of those results that are still stored.
 */
public class RealmQuery<E> {

    /**
     * A test of one field's stored value.
     */
    private abstract static class Condition {
        final Field field;

        Condition(Field field) {
            this.field = field;
        }

        abstract boolean matches(Object value);
    }

    private final RealmStore store;
    private final Class<E> clazz;
    private final RealmStore.ModelClass modelClass;
    private final RealmResults<E> base;
    // The AND-groups, ORed together.
    private final List<List<Condition>> groups = new ArrayList<>();
    private boolean orPending = false;

    RealmQuery(RealmStore store, Class<E> clazz, RealmResults<E> base) {
        this.store = store;
        this.clazz = clazz;
        this.modelClass = RealmStore.modelClass(clazz);
        this.base = base;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        final long bound = value;
        return add(new Condition(modelClass.field(fieldName)) {
            @Override
            boolean matches(Object stored) {
                return stored instanceof Number && ((Number) stored).longValue() < bound;
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        final long bound = value;
        return add(new Condition(modelClass.field(fieldName)) {
            @Override
            boolean matches(Object stored) {
                return stored instanceof Number && ((Number) stored).longValue() > bound;
            }
        });
    }

    /**
     * Conditions are joined by AND already, so this only reads well.
     */
    public RealmQuery<E> and() {
        return this;
    }

    /**
     * The next condition starts a new AND-group, which the earlier groups are ORed with.
     */
    public RealmQuery<E> or() {
        orPending = true;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, clazz, matching(Integer.MAX_VALUE));
    }

    /**
     * The first matching object in stored order, or null.
     */
    public E findFirst() {
        List<E> found = matching(1);
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return matching(Integer.MAX_VALUE).size();
    }

    private RealmQuery<E> addEqual(String fieldName, final Object value) {
        return add(new Condition(modelClass.field(fieldName)) {
            @Override
            boolean matches(Object stored) {
                return RealmStore.equalValues(stored, value);
            }
        });
    }

    private RealmQuery<E> add(Condition condition) {
        if (orPending || groups.isEmpty()) {
            groups.add(new ArrayList<Condition>());
            orPending = false;
        }
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> matching(int limit) {
        List<?> candidates = base == null ? store.rows(clazz) : base;
        List<E> found = new ArrayList<>();
        for (Object object : candidates) {
            if (found.size() >= limit) {
                break;
            }
            if (base != null && !store.isStored(object)) {
                continue;
            }
            if (matches(object)) {
                found.add((E) object);
            }
        }
        return found;
    }

    private boolean matches(Object object) {
        if (groups.isEmpty()) {
            return true;
        }
        for (List<Condition> group : groups) {
            boolean all = true;
            for (int i = 0; i < group.size() && all; i++) {
                all = group.get(i).matches(modelClass.get(group.get(i).field, object));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
