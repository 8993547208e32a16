/*
 * Formats durations, epoch times and current wall-clock times as zero-padded "HH:MM:SS" strings,
 * and parses a number out of segment URLs. It also holds small helpers that turn null, empty or
 * non-positive input into a default or a boolean. All methods are static and keep no state apart
 * from the time constants.
 */
package com.brabevik.connecttotvlauncher.mediaview.utils;

import java.util.Calendar;

public class TimeParser {
    public static final String Tag = TimeParser.class.getName();
    /**
     * Four hours in milliseconds (14,400,000), which still fits the int product.
     */
    public static final long UNLOCK_ALL_DURATION = 1000*3600*4;
    public static final long HOUR = 3600*1000;
    public static final long HALF_AN_HOUR = 1800*1000;
    public static final long DAYE_DURATION_MILSS = HOUR*24;



    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives 1 h, 2
     * min and 5 s, returned as "01:02:05". Hours are not wrapped at 24, and values above 9 are
     * printed as they are.
     */
    public static final String milliSecondsToTimer(int crtDuration) {
        String time = "";
        int hours = (int) (crtDuration / HOUR);
        int minutes = (int) ((crtDuration % HOUR) / (1000 * 60));
        int seconds = (int) ((crtDuration % HOUR) % (1000 * 60) / 1000);
        if (hours > 0) {
            if (hours > 9) {
                time += hours + ":";
            } else {
                time += "0" + hours + ":";
            }
        } else {
            time += "00:";
        }
        if (minutes > 0) {
            if (minutes > 9) {
                time += minutes + ":";
            } else {
                time += "0" + minutes + ":";
            }
        } else {
            time += "00:";
        }
        if (seconds >= 0) {
            if (seconds > 9) {
                time += seconds;
            } else {
                time += "0" + seconds;
            }
        }
        return time;
    }

    /**
     * Reads the epoch value in the device's default time zone, so the same value gives different
     * clock times on devices set to different zones.
     */
    public static final String getSecondsToTimer(long epock){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(epock);
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        int second=calendar.get(Calendar.SECOND);
        String time=getVaryable(hour)+":"+getVaryable(minute)+":"+getVaryable(second);
        return time;
    }

    /**
     * With minus set, the difference between the current epoch second and minusMillis is split
     * into h/m/s and taken off the current clock fields, borrowing a minute or hour when a field
     * goes negative. For example, at 10:05:03 with a difference of 125 s (0 h 2 min 5 s), seconds
     * 3-5 borrow to give 58 and minutes become 4, then 4-2 gives 2, so the result is "10:02:58".
     */
    public static final String getTime(boolean minus,long minusMillis){
        Calendar calendar=Calendar.getInstance();
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        int second=calendar.get(Calendar.SECOND);

        if(minus){
            // minusMillis is subtracted from a count of seconds, so it is treated as a value in
            // seconds.
            int sek=(int)((System.currentTimeMillis()/1000)-minusMillis);
            int sekHour=sek/3600;
            sek=sek-(sekHour*3600);
            int sekMinute=sek/60;
            sek=sek-(sekMinute*60);
            int sekSecond=sek;

            if(second-sekSecond<0){
                second=(60+second)-sekSecond;
                minute=minute-1;
            }else{
                second=second-sekSecond;
            }
            if(minute-sekMinute<0){
                minute=(60+minute)-sekMinute;
                hour=hour-1;
            }else{
                minute=minute-sekMinute;
            }
            // A negative hour wraps once across midnight by adding 24.
            if(hour-sekHour<0){
                hour=24+hour-sekHour;
            }else{
                hour=hour-sekHour;
            }
        }

        String time="";
        if(hour<10){
            time+="0"+Integer.toString(hour)+":";
        }else{
            time+=Integer.toString(hour)+":";
        }
        if(minute<10){
            time+="0"+Integer.toString(minute)+":";
        }else{
            time+=Integer.toString(minute)+":";
        }
        if(second<10){
            time+="0"+Integer.toString(second);
        }else{
            time+=Integer.toString(second);
        }
        return time;
    }

    /**
     * The substring starts at the last '-' itself, so the sign is kept. For example, "seg-120.ts"
     * gives "-120", which parses to -120. A URL without '-' or '.' throws an exception instead.
     */
    public static final int getDurationUrl(String Url){
        String hlsPart = Url;

        String string = hlsPart.substring(hlsPart.lastIndexOf("-"),
                hlsPart.lastIndexOf("."));
        return Integer.parseInt(string);
    }

    private static final String getVaryable(int var){
        if(var<10){
            return "0"+var;
        }else{
            return Integer.toString(var);
        }
    }

    public static final boolean getVaryableType(String var){
        if(var!=null&& !var.equalsIgnoreCase("")){
            return true;
        }else{
            return false;
        }
    }

    public static final boolean getVaryableType(int var){
        if(var>0){
            return true;
        }else{
            return false;
        }
    }

    public static String getString(String var){
        if(var!=null&& !var.equalsIgnoreCase("")){
            return var;
        }else{
            return null;
        }
    }

    /**
     * A null or negative value becomes 0.
     */
    public static int getInt(Integer var){

        if(var!=null&&var>=0){
            return var;
        }else{
            return 0;
        }
    }
}
