package io.realm;

/**
 * Stand-in for the interface that Realm's annotation processor generates for the model class
 * Schedule: the realmGet$/realmSet$ accessors of its fields, which Schedule implements. The real
 * library loads native code built for Android devices only, so it cannot run on this JVM.
 */
public interface com_brabevik_connecttotvlauncher_connection_objects_ScheduleRealmProxyInterface {

    String realmGet$category();

    int realmGet$channel_id();

    long realmGet$endTimeMil();

    String realmGet$icon();

    int realmGet$left();

    int realmGet$program_id();

    int realmGet$startDay();

    long realmGet$startTimeMil();

    long realmGet$streamTime();

    String realmGet$title();

    int realmGet$width();

    void realmSet$category(String category);

    void realmSet$channel_id(int channel_id);

    void realmSet$endTimeMil(long endTimeMil);

    void realmSet$icon(String icon);

    void realmSet$left(int left);

    void realmSet$program_id(int program_id);

    void realmSet$startDay(int startDay);

    void realmSet$startTimeMil(long startTimeMil);

    void realmSet$streamTime(long streamTime);

    void realmSet$title(String title);

    void realmSet$width(int width);
}
