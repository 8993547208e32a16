/*
 * Realm model for one program entry of a channel: its ids, title, category and icon, its start
 * day, its start and end instants in milliseconds, a stream time, and two further integers, width
 * and left. The constructor gives every column a non-null default. The public getters and setters
 * wrap Realm's realmGet$ and realmSet$ accessors, boxing the primitive columns on the way out.
 * print writes a subset of the columns to the log.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.com_brabevik_connecttotvlauncher_connection_objects_ScheduleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Schedule extends RealmObject
        implements com_brabevik_connecttotvlauncher_connection_objects_ScheduleRealmProxyInterface {


    /**
     * RealmField pins the stored column name, so renaming the Java field does not rename the
     * column.
     */
    @RealmField(name = "channel_id")
    private int channel_id;

    @RealmField(name = "startDay")
    private int startDay;

    /**
     * Start instant in milliseconds; endTimeMil is its paired end instant, and neither is checked
     * against the other here.
     */
    @RealmField(name = "startTimeMil")
    private long startTimeMil;


    private String category;
    private String title;

    /**
     * width and left are plain int columns with no rule attached here beyond their default of 0.
     */
    private int width;
    private int program_id;
    @RealmField(name = "endTimeMil")
    private long endTimeMil;
    /**
     * Has no RealmField annotation, so its column takes the field name.
     */
    private long streamTime;

    private int left;
    private String icon;

    public Schedule() {
        // A proxy subclass needs its Realm context injected before the defaults below go through
        // the accessors.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults leave every column non-null, with strings set to "" and numbers to 0.
        realmSet$channel_id(0);
        realmSet$startDay(0);
        realmSet$startTimeMil(0l);
        realmSet$category("");
        realmSet$title("");
        realmSet$width(0);
        realmSet$program_id(0);
        realmSet$endTimeMil(0l);
        realmSet$streamTime(0l);
        realmSet$left(0);
        realmSet$icon("");
    }

    /**
     * Getters return boxed values that are never null, because the underlying columns are
     * primitives.
     */
    public Integer getProgram_id() {
        return realmGet$program_id();
    }

    /**
     * The Integer and Long setters unbox their argument, so passing null throws
     * NullPointerException.
     */
    public void setProgram_id(Integer program_id) {
        realmSet$program_id(program_id);
    }

    public Integer getChannel_id() {
        return realmGet$channel_id();
    }

    /**
     * Takes a primitive, so unlike the Integer and Long setters it cannot receive null.
     */
    public void setChannel_id(int channel_id) {
        realmSet$channel_id(channel_id);
    }

    public String getCategory() {
        return realmGet$category();
    }

    public void setCategory(String category) {
        realmSet$category(category);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public Integer getStartDay() {
        return realmGet$startDay();
    }

    public void setStartDay(int startDay) {
        realmSet$startDay(startDay);
    }

    public Long getStartTimeMil() {
        return realmGet$startTimeMil();
    }

    public void setStartTimeMil(Long startTimeMil) {
        realmSet$startTimeMil(startTimeMil);
    }


    public Long getEndTimeMil() {
        return realmGet$endTimeMil();
    }

    public void setEndTimeMil(Long endTimeMil) {
        realmSet$endTimeMil(endTimeMil);
    }


    public Integer getWidth() {
        return realmGet$width();
    }

    public void setWidth(Integer width) {
        realmSet$width(width);
    }


    public Integer getLeft() {
        return realmGet$left();
    }

    public void setLeft(Integer left) {
        realmSet$left(left);
    }


    public String getIcon() {
        return realmGet$icon();
    }

    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    public Long getStreamTime() {
        return realmGet$streamTime();
    }

    public void setStreamTime(Long streamTime) {
        realmSet$streamTime(streamTime);
    }

    /**
     * Logs channel, start day, start and end times, program id, stream time and title; category,
     * width, left and icon are left out.
     */
    public void print() {
        String text = "";
        text += "channel_id : " + realmGet$channel_id();
        text += "\nstartDay : " + realmGet$startDay();
        text += "\nstartTimeMil : " + realmGet$startTimeMil();
        text += "\nprogram_id : " + realmGet$program_id();
        text += "\nstreamTime : " + realmGet$streamTime();
        text += "\nendTimeMil : " + realmGet$endTimeMil();
        text += "\ntitle : " + realmGet$title();
        TVLog.wtf(Schedule.class.getName(), "print : " + text);
    }

    public final void configTime() {
    }

    /**
     * For a managed object Realm's proxy overrides these accessors, so every read and write of a
     * column goes through them rather than the fields.
     */
    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public int realmGet$channel_id() {
        return channel_id;
    }

    @Override
    public long realmGet$endTimeMil() {
        return endTimeMil;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public int realmGet$left() {
        return left;
    }

    @Override
    public int realmGet$program_id() {
        return program_id;
    }

    @Override
    public int realmGet$startDay() {
        return startDay;
    }

    @Override
    public long realmGet$startTimeMil() {
        return startTimeMil;
    }

    @Override
    public long realmGet$streamTime() {
        return streamTime;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public void realmSet$channel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    @Override
    public void realmSet$endTimeMil(long endTimeMil) {
        this.endTimeMil = endTimeMil;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$left(int left) {
        this.left = left;
    }

    @Override
    public void realmSet$program_id(int program_id) {
        this.program_id = program_id;
    }

    @Override
    public void realmSet$startDay(int startDay) {
        this.startDay = startDay;
    }

    @Override
    public void realmSet$startTimeMil(long startTimeMil) {
        this.startTimeMil = startTimeMil;
    }

    @Override
    public void realmSet$streamTime(long streamTime) {
        this.streamTime = streamTime;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }

}
