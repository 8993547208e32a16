/*
 * Holds one calendar day as day of month, zero-based month and year, plus an optional instant in
 * milliseconds, and derives display strings and comparison results from them with a
 * default-time-zone GregorianCalendar. The long and Date constructors chain down to the Calendar
 * one, which fills both the date parts and millis; the three-int constructor fills only the date
 * parts. Methods that read millis (isAM, getHours, getMinute, deltaMinute, isInIntervalDays)
 * therefore need an instance built from a time. getObject, getCalendar, currentTimeMillis and
 * getDayMils instead rebuild a calendar from day, mounts and yer.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DayObject {
    /**
     * Width of the window checked by isInIntervalDays, in days; the window spans DAYS_COUNT - 1
     * whole days back from its end.
     */
    private static int DAYS_COUNT = 14;
    private int day;
    /**
     * Holds a Calendar.MONTH value, so it runs from 0 to 11 and the first month is 0.
     */
    private int mounts;
    private int yer;
    /**
     * Stays 0 unless the Calendar constructor ran.
     */
    private long millis;

    private boolean isDispatchChange = true;

    public DayObject(int day, int mounts, int yer) {
        this.day = day;
        this.mounts = mounts;
        this.yer = yer;

    }

    public DayObject(long mils) {
        this(new Date(mils));
    }

    public DayObject(Date date) {
        this(getCalendar(date));
    }

    private static Calendar getCalendar(Date date) {
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar;
    }

    public DayObject(Calendar calendar) {
        // The date fields are read from the same calendar as millis, so both describe one instant
        // in that calendar's zone.
        this(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        millis = calendar.getTimeInMillis();
    }

    private String convertToString(int value) {
        // Pads to two digits: 7 gives "07", while 12 stays "12".
        return value < 10 ? "0" + value : Integer.toString(value);
    }

    public final long getMillis() {
        return millis;
    }

    public boolean isAM() {
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(millis));
        return calendar.get(Calendar.AM_PM) == Calendar.AM;
    }

    public int getDay() {
        return day;
    }

    public int getMounts() {
        return mounts;
    }

    public int getYer() {
        return yer;
    }

    public String getObject() {
        // The month is printed zero-based, so a day in the first month shows "00" in the middle
        // slot.
        return convertToString(day) + "/" + convertToString(mounts) + "/" + yer;
    }

    public long currentTimeMillis() {
        final Calendar calendar = new GregorianCalendar();
        // set(year, month, day) leaves hour, minute and second at the current clock time, so the
        // result is this day at the moment of the call, unlike getDayMils.
        calendar.set(yer, mounts, day);
        return calendar.getTime().getTime();
    }

    public boolean isChange(long currentDay) {
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(currentDay));
        // Only the day of month is compared, so the same day number in another month or year
        // reports no change.
        return day != calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDay(long currentDay) {
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(currentDay));
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private String getZeroInt(int integer) {
        if (integer < 10) {
            return "0" + integer;
        } else {
            return Integer.toString(integer);
        }
    }

    public Calendar getCalendar() {
        final Calendar calendar = new GregorianCalendar();
        calendar.set(yer, mounts, day);
        return calendar;
    }

    public long getDayMils() {
        final Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, yer);
        calendar.set(Calendar.MONTH, mounts);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // Zeroing every time field gives local midnight at the start of the day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime().getTime();
    }

    public String getHours(boolean is24) {
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(millis));
        if (is24) {
            return getZeroInt(calendar.get(Calendar.HOUR_OF_DAY));
        } else {
            final int houre = calendar.get(Calendar.HOUR);

            // Calendar.HOUR runs 0 to 11, so noon and midnight come back as 0 and are shown as
            // "12"; 13:05 gives HOUR 1 and "01".
            final String houreStr = getZeroInt(houre == 0 ? 12 : houre);
            return houreStr;
        }
    }

    public String getMinute() {
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(millis));
        return getZeroInt(calendar.get(Calendar.MINUTE));
    }

    public String deltaMinute(long currentMill) {
        // Whole minutes from millis to currentMill, truncated toward zero: 150000 ms later gives
        // "2", and an earlier currentMill gives a negative count.
        return Integer.toString((int) ((currentMill - millis) / (60 * 1000)));
    }

    public static boolean isInIntervalDays(DayObject dayObject) {

        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(System.currentTimeMillis()));
        int sundey = calendar.get(Calendar.DAY_OF_WEEK);
        // days left until the coming Sunday
        sundey = sundey == Calendar.SUNDAY ? 0 : Calendar.SATURDAY + 1 - sundey;
        // Example: on a Wednesday DAY_OF_WEEK is 4, so sundey is 8 - 4 = 4 and start lies four
        // days ahead at the current time of day; end is 13 days before start, and both ends are
        // inclusive.
        long start = System.currentTimeMillis() + sundey * 1000 * 60 * 60 * 24;
        long end = start - (DAYS_COUNT - 1) * 1000 * 60 * 60 * 24;
        if (start >= dayObject.getMillis() && dayObject.getMillis() >= end) {
            return true;
        }
        return false;
    }

    public boolean isDispatchChange() {
        // A flag that defaults to true and is only stored and returned here.
        return isDispatchChange;
    }

    public void setDispatchChange(boolean dispatchChange) {
        isDispatchChange = dispatchChange;
    }
}
