package io.realm;

/**
 * Stand-in for the interface that Realm's annotation processor generates for the model class
 * LanguagesObject: the realmGet$/realmSet$ accessors of its fields, which LanguagesObject implements. The real
 * library loads native code built for Android devices only, so it cannot run on this JVM.
 */
public interface com_brabevik_connecttotvlauncher_connection_objects_LanguagesObjectRealmProxyInterface {

    Boolean realmGet$isSelect();

    String realmGet$langHY();

    String realmGet$langRU();

    String realmGet$langUSA();

    Integer realmGet$languageId();

    void realmSet$isSelect(Boolean isSelect);

    void realmSet$langHY(String langHY);

    void realmSet$langRU(String langRU);

    void realmSet$langUSA(String langUSA);

    void realmSet$languageId(Integer languageId);
}
