package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

/**
 * Stand-in part (no counterpart in Realm Java): the in-memory data of one Realm file, shared by
 * every Realm handle opened with the same configuration name. The real library keeps this data in
 * a native database that loads on Android devices only, so it cannot run on this JVM.
 * <p>
 * Each table holds the stored objects themselves: an object found by a query is the stored one,
 * so setters called on it inside a transaction change the stored data. insert and insertOrUpdate
 * store a copy, as Realm does, so the caller's object stays unmanaged.
 * <p>
 * Like Realm's write lock, a transaction holds a lock from begin to commit, so a second thread's
 * beginTransaction waits for the first thread's commit. beginTransaction keeps a snapshot of
 * every table and every stored object's values, which cancelTransaction restores.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, ModelClass> MODEL_CLASSES = new ConcurrentHashMap<>();

    /**
     * One store per configuration name, made on first use. The store is new and empty, so there
     * is nothing to migrate; it records the schema version of the configuration that opened it.
     */
    static RealmStore forConfiguration(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new RealmStore(configuration.getSchemaVersion());
                STORES.put(configuration.getRealmFileName(), store);
            }
            return store;
        }
    }

    static void clear() {
        synchronized (STORES) {
            STORES.clear();
        }
    }

    private final long schemaVersion;
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    // Set from beginTransaction to commit or cancel.
    private Map<Class<?>, List<RealmModel>> savedTables;
    private IdentityHashMap<RealmModel, Object[]> savedValues;

    private RealmStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    // ======================================= transactions =======================================

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                ModelClass modelClass = modelClass(table.getKey());
                for (RealmModel object : table.getValue()) {
                    savedValues.put(object, modelClass.read(object));
                }
            }
        }
    }

    void commitTransaction() {
        checkInTransaction("Can't commit a non-existing write transaction.");
        synchronized (this) {
            savedTables = null;
            savedValues = null;
        }
        writeLock.unlock();
    }

    void cancelTransaction() {
        checkInTransaction("Can't cancel a non-existing write transaction.");
        synchronized (this) {
            // Objects added in the transaction are no longer stored.
            for (List<RealmModel> table : tables.values()) {
                for (RealmModel object : table) {
                    if (!savedValues.containsKey(object)) {
                        setStore(object, null);
                    }
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<RealmModel, Object[]> saved : savedValues.entrySet()) {
                modelClass(saved.getKey().getClass()).write(saved.getKey(), saved.getValue());
                setStore(saved.getKey(), this);
            }
            savedTables = null;
            savedValues = null;
        }
        writeLock.unlock();
    }

    void checkInTransaction() {
        checkInTransaction("Changing Realm data can only be done from inside a transaction.");
    }

    private void checkInTransaction(String message) {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException(message);
        }
    }

    // ========================================== writes ==========================================

    /**
     * Stores a copy of object. With update, an object stored under the same @PrimaryKey value
     * takes the new values instead; without it, that object makes the insert fail.
     */
    void insert(RealmModel object, boolean update) {
        checkInTransaction();
        ModelClass modelClass = modelClass(object.getClass());
        synchronized (this) {
            List<RealmModel> table = table(object.getClass());
            if (modelClass.primaryKey != null) {
                Object key = modelClass.get(modelClass.primaryKey, object);
                for (RealmModel stored : table) {
                    if (equalValues(key, modelClass.get(modelClass.primaryKey, stored))) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + key
                                    + " in " + object.getClass().getSimpleName());
                        }
                        modelClass.write(stored, modelClass.read(object));
                        return;
                    }
                }
            }
            RealmModel copy = modelClass.copy(object);
            setStore(copy, this);
            table.add(copy);
        }
    }

    void insert(Collection<? extends RealmModel> objects, boolean update) {
        checkInTransaction();
        for (RealmModel object : objects) {
            insert(object, update);
        }
    }

    void delete(Class<?> clazz) {
        checkInTransaction();
        synchronized (this) {
            List<RealmModel> table = tables.get(clazz);
            if (table != null) {
                for (RealmModel object : table) {
                    setStore(object, null);
                }
                table.clear();
            }
        }
    }

    void delete(RealmModel object) {
        checkInTransaction();
        synchronized (this) {
            List<RealmModel> table = tables.get(object.getClass());
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        break;
                    }
                }
            }
            setStore(object, null);
        }
    }

    /**
     * Deletes every one of objects that is stored here, each table in one pass.
     */
    void delete(Collection<?> objects) {
        checkInTransaction();
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        doomed.addAll(objects);
        synchronized (this) {
            for (List<RealmModel> table : tables.values()) {
                List<RealmModel> kept = new ArrayList<>(table.size());
                for (RealmModel object : table) {
                    if (doomed.contains(object)) {
                        setStore(object, null);
                    } else {
                        kept.add(object);
                    }
                }
                if (kept.size() != table.size()) {
                    table.clear();
                    table.addAll(kept);
                }
            }
        }
    }

    // ========================================== reads ===========================================

    /**
     * The objects of one class, in the order they were stored, as a list of their own.
     */
    synchronized List<RealmModel> rows(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        return table == null ? new ArrayList<RealmModel>() : new ArrayList<>(table);
    }

    synchronized boolean isEmpty() {
        for (List<RealmModel> table : tables.values()) {
            if (!table.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    boolean isStored(Object object) {
        return object instanceof RealmObject && ((RealmObject) object).store == this;
    }

    private List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private static void setStore(RealmModel object, RealmStore store) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).store = store;
        }
    }

    static boolean equalValues(Object first, Object second) {
        if (first == null || second == null) {
            return first == second;
        }
        if (first instanceof Number && second instanceof Number) {
            return ((Number) first).longValue() == ((Number) second).longValue();
        }
        return first.equals(second);
    }

    static ModelClass modelClass(Class<?> clazz) {
        ModelClass modelClass = MODEL_CLASSES.get(clazz);
        if (modelClass == null) {
            modelClass = new ModelClass(clazz);
            MODEL_CLASSES.put(clazz, modelClass);
        }
        return modelClass;
    }

    /**
     * The stored fields of a model class, read and written by reflection: every non-static field
     * of the class and its superclasses below RealmObject.
     */
    static final class ModelClass {
        final Class<?> clazz;
        final Field[] fields;
        final Field primaryKey;
        // Both the Java field name and the @RealmField name find the field.
        private final Map<String, Field> byName = new HashMap<>();

        ModelClass(Class<?> clazz) {
            this.clazz = clazz;
            List<Field> found = new ArrayList<>();
            Field key = null;
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    found.add(field);
                    byName.put(field.getName(), field);
                    RealmField realmField = field.getAnnotation(RealmField.class);
                    if (realmField != null && !realmField.name().isEmpty()) {
                        byName.put(realmField.name(), field);
                    }
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        key = field;
                    }
                }
            }
            fields = found.toArray(new Field[0]);
            primaryKey = key;
        }

        Field field(String name) {
            Field field = byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                        + clazz.getSimpleName() + "'.");
            }
            return field;
        }

        Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        Object[] read(Object object) {
            Object[] values = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) {
                values[i] = get(fields[i], object);
            }
            return values;
        }

        void write(Object object, Object[] values) {
            try {
                for (int i = 0; i < fields.length; i++) {
                    fields[i].set(object, values[i]);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * A new object of the class, made with its no-argument constructor, holding the values of
         * source.
         */
        @SuppressWarnings("unchecked")
        <E> E copy(E source) {
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object copy = constructor.newInstance();
                write(copy, read(source));
                return (E) copy;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot copy " + clazz.getName(), e);
            }
        }
    }
}
