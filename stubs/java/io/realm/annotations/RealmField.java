package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for io.realm.annotations.RealmField (Realm Java): the stored name of a field. The real
 * library loads native code built for Android devices only, so it cannot run on this JVM. Kept at
 * run time: queries of the in-memory store find a field by this name as well as by its Java name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RealmField {

    String name() default "";
}
