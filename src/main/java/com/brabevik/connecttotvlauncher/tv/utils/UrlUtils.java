/*
 * Builds the time window and zone parts of schedule request URLs, and does the time arithmetic for
 * the programme grid. getAllSchedule joins getStartDayConnect's local-day window and
 * getTimeZoneUser's offset onto a base URL. The other methods turn a date plus a half-hour slot
 * index into slot start times or record and live checks, and format a Calendar as a 12-hour or
 * 24-hour clock string. Every method is static, and the class keeps no state apart from its tag
 * constant.
 */
package com.brabevik.connecttotvlauncher.tv.utils;

import android.content.res.Resources;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class UrlUtils {


    private static final String Tag = UrlUtils.class.getName();


    /**
     * A null timeMill means the current time picks the day. The result is url followed directly by
     * "startPeriod=…&endPeriod=…&timezone=+HH&onlyBought=true|false", so url must already end with
     * the separator that comes before startPeriod.
     */
    public static String getAllSchedule(String url, Long timeMill, boolean list_with_purchasedEpisodes) {
        if (timeMill == null) {
            return url + getStartDayConnect(System.currentTimeMillis()) + "&timezone=" + getTimeZoneUser() + "&onlyBought=" + list_with_purchasedEpisodes;
        }
        return url + getStartDayConnect(timeMill) + "&timezone=" + getTimeZoneUser() + "&onlyBought=" + list_with_purchasedEpisodes;
    }


    /**
     * Returns two values. The first is the stream time converted from milliseconds to seconds. The
     * second is that value plus end minus start, added without scaling. Example: stream time
     * 7,200,000 with end minus start 1,800 gives [7200, 9000].
     */
    public static ArrayList<Long> getTimeShiftStart(Schedule schedule) {
        ArrayList<Long> programTime = new ArrayList<>();
        programTime.add(schedule.getStreamTime() / 1000);
        long endTime = schedule.getStreamTime() / 1000 + (schedule.getEndTimeMil() - schedule.getStartTimeMil());
        programTime.add(endTime);
        return programTime;
    }

    /**
     * Works out the start of an empty grid slot. It counts half-hour steps from local midnight of
     * date, so position 3 is 01:30 local. Without time shift the result is that instant in
     * milliseconds. With time shift every branch returns seconds.
     */
    public static long getNoProgramStartTime(Date date, int position, Channel channel, boolean isTimeShift) {
        SimpleDateFormat dateFormat;
        //确定用户时区和频道的时区的差
        int channelTimeZone, userTimeZone;
        TimeZone timeZone = TimeZone.getDefault();
        // Whole hours of the default zone's standard offset. Daylight saving is left out, and
        // integer division truncates, so +5:30 becomes 5.
        userTimeZone = (timeZone.getRawOffset()) / 3600000;


        //确定正确的时间
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        // A fresh calendar is set to midnight of date's calendar day in the default zone. HOUR and
        // AM_PM are both zeroed so that the 12-hour fields also mean 00:00.
        Calendar calendar1 = new GregorianCalendar();
        calendar1.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendar1.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar1.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.HOUR, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar1.set(Calendar.AM_PM, 0);
        // Adds position half-hours of 1,800,000 ms each. For example, position 47 lands at 23:30
        // on the same day.
        calendar1.setTime(new Date(calendar1.getTimeInMillis() + position * 60 * 30 * 1000));

        if (!isTimeShift)
            return calendar1.getTimeInMillis();


        //时区不同的时候做处理
        if (channel.getTime_shift()) {//时移
            channelTimeZone = channel.getChanle_timezone();
            // When the user's zone is ahead of the channel's zone, the slot is moved back one
            // whole day before it is converted to seconds.
            if (userTimeZone > channelTimeZone) {
                return (calendar1.getTimeInMillis() - 24 * 60 * 60 * 1000) / 1000;
            } else {
                return calendar1.getTimeInMillis() / 1000;
            }
        } else {
            channelTimeZone = channel.getChanle_timezone();
            // The result is now, minus how far date lies past the slot start, minus the
            // user-to-channel hour difference, in seconds. Example: date 20 minutes into the slot
            // with the user two hours ahead gives now minus 2 h 20 min.
            return (System.currentTimeMillis() - (date.getTime() - calendar1.getTimeInMillis()) - (userTimeZone - channelTimeZone) * 60 * 60 * 1000) / 1000;

        }
    }

    public static boolean isRecord(int position, Date date, int num) {
        // Dividing by the day length gives whole UTC days since the epoch; multiplying back gives
        // UTC midnight of date.
        long time = (int) (date.getTime() / (24 * 60 * 60 * 1000));
        //结束时间：当天零点加上第num+1个半小时，减去用户所在的时区
        long endTime = time * (24 * 60 * 60 * 1000) + (num + 1) * (30 * 60 * 1000L) - UserInfo.getInstance().getTimeZone() * (60 * 60 * 1000L);
        // Example for num 0 and stored zone +2: UTC midnight plus 30 minutes minus 2 hours is
        // 22:30 UTC the previous day, which is 00:30 local.
        return System.currentTimeMillis() < endTime ? true : false;
    }

    /**
     * True only while now is strictly inside slot num. The slot starts at UTC midnight of date
     * plus num half-hours, minus the stored zone hours, and lasts 30 minutes.
     */
    public static boolean isLiveRecord(Date date, int num) {
        long time = (int) (date.getTime() / (24 * 60 * 60 * 1000));
        long startTime = time * (24 * 60 * 60 * 1000) + (num) * (30 * 60 * 1000L) - UserInfo.getInstance().getTimeZone() * (60 * 60 * 1000L);
        return System.currentTimeMillis() > startTime && System.currentTimeMillis() < startTime + 30 * 60 * 1000;
    }


    /**
     * Returns local midnight of the day containing timeMill and the instant 24 hours later, both
     * as epoch milliseconds. Whole-second division first drops the milliseconds, so the calendar's
     * millisecond field is already 0 when hour, minute and second are zeroed.
     */
    public static String getStartDayConnect(long timeMill) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date((int) (timeMill / 1000) * 1000L));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTime().getTime();
        long endTime = startTime + 24 * 60 * 60 * 1000;
        return "startPeriod=" + startTime + "&endPeriod=" + endTime;
    }

    /**
     * Uses the current total offset, daylight saving included, truncated to whole hours, with a
     * sign and at least two digits. +2 gives "+02", -5 gives "-05", +10 gives "+10", 0 gives
     * "+00", and -3:30 gives "-03".
     */
    public static String getTimeZoneUser() {
        Calendar cal = Calendar.getInstance();//获得当前时间
        int offset = cal.getTimeZone().getOffset(cal.getTimeInMillis());
        int timeZone = offset / 3600000;
        if (timeZone < 0) {
            return timeZone < -9 ? "-" + Math.abs(timeZone) : "-0" + Math.abs(timeZone);
        } else {
            return timeZone > 9 ? "+" + Math.abs(timeZone) : "+0" + Math.abs(timeZone);
        }
    }


    /**
     * Mode 12 gives "hh:mm" followed by the localized am or pm string; any other mode gives
     * 24-hour "HH:mm". In 12-hour mode hour 0 is shown as "12", so 00:05 prints as "12:05" with
     * the am string and 15:07 as "03:07" with the pm string.
     */
    public static String getTime(Calendar calendar, Resources resources, boolean oneTap, int mode) {

        // default 24

        String time = "";


        if (mode == 12) {

            if (calendar.get(Calendar.HOUR) < 10) {
                if (calendar.get(Calendar.HOUR) == 0) {
                    time += "12:";
                } else {
                    time += "0" + calendar.get(Calendar.HOUR) + ":";
                }

            } else {
                if (calendar.get(Calendar.HOUR) == 0) {
                    time += "12:";
                } else {
                    time += calendar.get(Calendar.HOUR) + ":";
                }
            }

            if (calendar.get(Calendar.MINUTE) < 10) {
                time += "0" + calendar.get(Calendar.MINUTE);
            } else {
                time += calendar.get(Calendar.MINUTE);
            }

            if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                time += " " + resources.getString(R.string.pm);
            } else {
                time += " " + resources.getString(R.string.am);
            }
        } else {
            // In 24-hour mode every hour below 10 gets a leading zero, so 00:00 gives "00:00" and
            // 09:30 gives "09:30".
            if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                    if (calendar.get(Calendar.MINUTE) == 0) {
                        if (oneTap) {
                            time += "00" + ":";
                        } else {

                            time += "00" + ":";
                        }
                    } else {
                        time += "0" + calendar.get(Calendar.HOUR_OF_DAY) + ":";
                    }


                } else {
                    time += "0" + calendar.get(Calendar.HOUR_OF_DAY) + ":";
                }
            } else {
                time += calendar.get(Calendar.HOUR_OF_DAY) + ":";
            }
            if (calendar.get(Calendar.MINUTE) < 10) {
                time += "0" + calendar.get(Calendar.MINUTE);
            } else {
                time += calendar.get(Calendar.MINUTE);
            }


        }
        return time;
    }

    /**
     * Formats like the four-argument overload, except that in 12-hour mode hour 0 prints as "00".
     * So 00:05 gives "00:05" with the am string, and 12:40 gives "00:40" with the pm string.
     */
    public static String getTime(Calendar calendar, Resources resources, int mode) {

        // default 24

        String time = "";

        if (mode == 12) {

            if (calendar.get(Calendar.HOUR) < 10) {
                time += "0" + calendar.get(Calendar.HOUR) + ":";
            } else {
                if (calendar.get(Calendar.HOUR) == 12) {
                    time += "00" + ":";
                } else {
                    time += calendar.get(Calendar.HOUR) + ":";
                }
            }

            if (calendar.get(Calendar.MINUTE) < 10) {
                time += "0" + calendar.get(Calendar.MINUTE);
            } else {
                time += calendar.get(Calendar.MINUTE);
            }

            if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                time += " " + resources.getString(R.string.pm);
            } else {
                time += " " + resources.getString(R.string.am);
            }
        } else {
            if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                time += "0" + calendar.get(Calendar.HOUR_OF_DAY) + ":";
            } else {
                time += calendar.get(Calendar.HOUR_OF_DAY) + ":";
            }
            if (calendar.get(Calendar.MINUTE) < 10) {
                time += "0" + calendar.get(Calendar.MINUTE);
            } else {
                time += calendar.get(Calendar.MINUTE);
            }

        }
        return time;
    }

}
