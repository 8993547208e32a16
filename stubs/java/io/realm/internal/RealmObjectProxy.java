package io.realm.internal;

/**
 * Stand-in for io.realm.internal.RealmObjectProxy (Realm Java), the interface of the proxy
 * classes Realm's annotation processor generates. The real library loads native code built for
 * Android devices only, so it cannot run on this JVM. The in-memory store makes no proxies, so no
 * model object is an instance of this and the model constructors never call it.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
