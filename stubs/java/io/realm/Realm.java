package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for io.realm.Realm (Realm Java). The real library loads native code built for Android
 * devices only, so it cannot run on this JVM. This one keeps the data in memory (RealmStore), one
 * store per configuration name for the life of the process.
 * <p>
 * A Realm here is a cheap handle on its store. As with the real per-thread Realm instance, the
 * transaction state belongs to the thread: every handle of a store on the thread that began a
 * transaction is in it, and no other thread can write until it commits or cancels.
 */
public class Realm {

    /**
     * The work of one write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static RealmConfiguration defaultConfiguration;
    private static ExecutorService asyncExecutor;
    private static Context application;

    private final RealmConfiguration configuration;
    private final RealmStore store;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forConfiguration(configuration);
    }

    /**
     * Must run before the first Realm is opened. Sets a default configuration ("default.realm"),
     * which setDefaultConfiguration can replace.
     */
    public static synchronized void init(Context context) {
        // The data lives as long as the process: a new application (a new process, or a new
        // test under Robolectric) starts with empty stores.
        if (application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            RealmStore.clear();
            defaultConfiguration = null;
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    /**
     * The handle holds nothing to free, and the data stays in memory for the next handle. As with
     * the app's real, shared per-thread instance (which it opens more often than it closes),
     * closing a handle does not end the thread's open transaction.
     */
    public void close() {
    }

    // ======================================= transactions =======================================

    public void beginTransaction() {
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.commitTransaction();
    }

    /**
     * Restores the tables and the stored objects' values to what they were at beginTransaction.
     */
    public void cancelTransaction() {
        store.cancelTransaction();
    }

    public boolean isInTransaction() {
        return store.isInTransaction();
    }

    /**
     * Runs transaction in a write transaction on this thread, and cancels it if transaction throws.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Runs transaction in a write transaction on a background thread, with a Realm of this
     * configuration, and returns at once. If transaction throws, the transaction is cancelled and
     * the exception reaches that thread's uncaught-exception handler.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        final RealmConfiguration asyncConfiguration = configuration;
        asyncExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new Realm(asyncConfiguration).executeTransaction(transaction);
            }
        });
    }

    private static synchronized ExecutorService asyncExecutor() {
        if (asyncExecutor == null) {
            asyncExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "RealmAsyncTransaction");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return asyncExecutor;
    }

    // ========================================== writes ==========================================

    /**
     * Stores a copy of object; object itself stays unmanaged.
     */
    public void insert(RealmModel object) {
        store.insert(object, false);
    }

    /**
     * Stores a copy of object, or, when an object with the same @PrimaryKey value is stored,
     * gives that object the new values.
     */
    public void insertOrUpdate(RealmModel object) {
        store.insert(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        store.insert(objects, true);
    }

    /**
     * Deletes every stored object of the class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        store.delete(clazz);
    }

    // ========================================== reads ===========================================

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz, null);
    }

    /**
     * True when no object of any class is stored.
     */
    public boolean isEmpty() {
        return store.isEmpty();
    }

    /**
     * Unmanaged copies of the objects: later changes to the stored objects do not reach them.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(copyFromRealm(realmObject));
        }
        return copies;
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        return RealmStore.modelClass(realmObject.getClass()).copy(realmObject);
    }
}
