package io.realm;

/**
 * Stand-in for the interface that Realm's annotation processor generates for the model class
 * TimeZones: the realmGet$/realmSet$ accessors of its fields, which TimeZones implements. The real
 * library loads native code built for Android devices only, so it cannot run on this JVM.
 */
public interface com_brabevik_connecttotvlauncher_connection_objects_TimeZonesRealmProxyInterface {

    boolean realmGet$daylightSaving();

    Long realmGet$endMills();

    Long realmGet$startMills();

    Long realmGet$timeshift();

    String realmGet$timezone();

    Integer realmGet$timezoneId();

    String realmGet$timezoneName();

    void realmSet$daylightSaving(boolean daylightSaving);

    void realmSet$endMills(Long endMills);

    void realmSet$startMills(Long startMills);

    void realmSet$timeshift(Long timeshift);

    void realmSet$timezone(String timezone);

    void realmSet$timezoneId(Integer timezoneId);

    void realmSet$timezoneName(String timezoneName);
}
