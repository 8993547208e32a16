package io.realm;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for io.realm.DynamicRealmObject (Realm Java), an object seen by field name during a
 * migration. The real library loads native code built for Android devices only, so it cannot run
 * on this JVM.
 */
public class DynamicRealmObject {

    private final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject() {
    }

    public void set(String fieldName, Object value) {
        values.put(fieldName, value);
    }
}
