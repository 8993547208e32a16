package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for io.realm.RealmObjectSchema (Realm Java), one class of a RealmSchema. The real
 * library loads native code built for Android devices only, so it cannot run on this JVM. It
 * records the fields a migration adds and runs transform over the class's objects.
 */
public class RealmObjectSchema {

    /**
     * Called by transform for each object of the class.
     */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final Map<String, Class<?>> fields = new LinkedHashMap<>();
    // A class made by RealmSchema.create starts with no objects.
    private final List<DynamicRealmObject> objects = new ArrayList<>();
    private String primaryKey;

    RealmObjectSchema() {
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        fields.put(fieldName, fieldType);
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            primaryKey = fieldName;
        }
        return this;
    }

    DynamicRealmObject createObject(Object primaryKeyValue) {
        DynamicRealmObject object = new DynamicRealmObject();
        object.set(primaryKey, primaryKeyValue);
        objects.add(object);
        return object;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject object : objects) {
            function.apply(object);
        }
        return this;
    }
}
