package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for io.realm.annotations.PrimaryKey (Realm Java). The real library loads native code
 * built for Android devices only, so it cannot run on this JVM. Kept at run time: the in-memory
 * store reads it to find the key that insertOrUpdate replaces by.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
