/*
 * Realm model for one time zone entry: an id used as primary key, a display name and zone string,
 * a daylight-saving flag, start and end instants in milliseconds and a shift value. The
 * constructor gives every column a default, and the public getters and setters wrap Realm's
 * realmGet$ and realmSet$ accessors.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.com_brabevik_connecttotvlauncher_connection_objects_TimeZonesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TimeZones extends RealmObject
        implements com_brabevik_connecttotvlauncher_connection_objects_TimeZonesRealmProxyInterface {

    /**
     * Primary key, so each stored row needs a distinct id; the constructor starts it at -1.
     */
    @PrimaryKey
    @RealmField(name = "timezoneId")
    private Integer timezoneId;

    private String timezoneName;
    private String timezone;
    /**
     * The only primitive column, so it cannot hold null, while the Long and Integer columns can
     * through their setters.
     */
    private boolean daylightSaving;
    /**
     * Boxed Long, so setStartMills(null) stores null and getStartMills then returns null rather
     * than the -1 default.
     */
    private Long startMills;
    private Long endMills;
    private Long timeshift;

    public TimeZones() {
        // A proxy subclass needs its Realm context injected before the defaults below go through
        // the accessors.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        realmSet$timezoneId(-1);
        realmSet$timezoneName("");
        realmSet$timezone("");
        realmSet$daylightSaving(false);
        // Start and end default to -1 and timeshift to 0; nothing here checks that start precedes
        // end.
        realmSet$startMills(-1l);
        realmSet$endMills(-1l);
        realmSet$timeshift(0l);
    }

    public Integer getTimezoneId() {
        return realmGet$timezoneId();
    }

    public void setTimezoneId(Integer timezoneId) {
        realmSet$timezoneId(timezoneId);
    }

    public String getTimezoneName() {
        return realmGet$timezoneName();
    }

    public void setTimezoneName(String timezoneName) {
        realmSet$timezoneName(timezoneName);
    }

    public String getTimezone() {
        return realmGet$timezone();
    }

    public void setTimezone(String timezone) {
        realmSet$timezone(timezone);
    }

    /**
     * Returns a primitive, so this getter never throws on unboxing.
     */
    public boolean isDaylightSaving() {
        return realmGet$daylightSaving();
    }

    public void setDaylightSaving(boolean daylightSaving) {
        realmSet$daylightSaving(daylightSaving);
    }

    public Long getStartMills() {
        return realmGet$startMills();
    }

    public void setStartMills(Long startMills) {
        realmSet$startMills(startMills);
    }

    public Long getEndMills() {
        return realmGet$endMills();
    }

    public void setEndMills(Long endMills) {
        realmSet$endMills(endMills);
    }

    /**
     * Returns the boxed value, so unboxing it throws NullPointerException when null was stored.
     */
    public Long getTimeshift() {
        return realmGet$timeshift();
    }

    public void setTimeshift(Long timeshift) {
        realmSet$timeshift(timeshift);
    }

    /**
     * For a managed object Realm's proxy overrides these accessors, so every read and write goes
     * through them rather than the fields.
     */
    @Override
    public boolean realmGet$daylightSaving() {
        return daylightSaving;
    }

    @Override
    public Long realmGet$endMills() {
        return endMills;
    }

    @Override
    public Long realmGet$startMills() {
        return startMills;
    }

    @Override
    public Long realmGet$timeshift() {
        return timeshift;
    }

    @Override
    public String realmGet$timezone() {
        return timezone;
    }

    @Override
    public Integer realmGet$timezoneId() {
        return timezoneId;
    }

    @Override
    public String realmGet$timezoneName() {
        return timezoneName;
    }

    @Override
    public void realmSet$daylightSaving(boolean daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    @Override
    public void realmSet$endMills(Long endMills) {
        this.endMills = endMills;
    }

    @Override
    public void realmSet$startMills(Long startMills) {
        this.startMills = startMills;
    }

    @Override
    public void realmSet$timeshift(Long timeshift) {
        this.timeshift = timeshift;
    }

    @Override
    public void realmSet$timezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public void realmSet$timezoneId(Integer timezoneId) {
        this.timezoneId = timezoneId;
    }

    @Override
    public void realmSet$timezoneName(String timezoneName) {
        this.timezoneName = timezoneName;
    }
}
