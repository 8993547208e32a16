/*
 * Formats times, dates, durations and zone offsets as display text, and derives epoch times for
 * recordings. Calendars use the device's default zone. The 12- or 24-hour choice comes from the
 * user info behind AppInterface, and labels and names come from app resources. getString is the
 * two-digit padding helper used by the offset and duration formatters.
 */
package com.brabevik.connecttotvlauncher.tv.utils;

import android.content.res.Resources;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeParser {

	public static final String Tag = "com.brabevik.connecttotvlauncher.tv.utils.TimeParser";
	
	public static final long DAYE_DURATION_MILSS = 24 * 60 * 60 * 1000;
	public static final long HALF_AN_HOUR =  30 * 60 * 1000;
	public static final long HOUR =  60 * 60 * 1000;
	
	public static String getTime(long time, AppInterface appInterface) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(new Date(time));
		return getTime(cal, appInterface, false);

	}

	/**
	 * In the 12-hour system, Calendar.HOUR runs 0-11 and prints 0 as 12: 00:05 gives "12:05" plus
	 * the am label, and 12:40 gives "12:40" plus pm. Otherwise HOUR_OF_DAY gets a leading zero
	 * under 10, so 7:05 gives "07:05" and midnight gives "00:00" whatever the value of isStart.
	 */
	public static String getTime(Calendar cal, AppInterface appInterface,
			boolean isStart) {
		String strTime = "";
		final int F12H = 12;

		if (appInterface.getUserInfo().getTimeSystem() == F12H) {

			if (cal.get(Calendar.HOUR) < 10) {
				if (cal.get(Calendar.HOUR) == 0)
					strTime = "12:";
				else
					strTime = "0" + cal.get(Calendar.HOUR) + ":";
			} else {
				if (cal.get(Calendar.HOUR) == 0)
					strTime = "12:";
				else
					strTime = cal.get(Calendar.HOUR) + ":";
			}
			if (cal.get(Calendar.MINUTE) < 10) {
				strTime += "0" + cal.get(Calendar.MINUTE);
			} else {
				strTime += cal.get(Calendar.MINUTE);
			}
			if (cal.get(Calendar.AM_PM) == Calendar.PM) {
				strTime += " "
						+ appInterface.getAppContext().getResources()
								.getString(R.string.pm);
			} else {
				strTime += " "
						+ appInterface.getAppContext().getResources()
								.getString(R.string.am);
			}
		} else {
			if (cal.get(Calendar.HOUR_OF_DAY) < 10) {
				if (cal.get(Calendar.HOUR_OF_DAY) == 0) {
					if (cal.get(Calendar.MINUTE) == 0) {
						if (isStart) {
							strTime = "00:";
						} else
							strTime = "00:";
					} else
						strTime = "0" + cal.get(Calendar.HOUR_OF_DAY) + ":";
				} else
					strTime = "0" + cal.get(Calendar.HOUR_OF_DAY) + ":";
			} else
				strTime = cal.get(Calendar.HOUR_OF_DAY) + ":";
			if (cal.get(Calendar.MINUTE) < 10) {
				strTime += "0" + cal.get(Calendar.MINUTE);
			} else {
				strTime += cal.get(Calendar.MINUTE);
			}
		}
		return strTime;
	}

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes a seven-entry weekdays
	 * array that starts at Sunday. MONTH is already 0-based, so a Wednesday in March reads
	 * weekdays[3] and months[2].
	 */
	public static String getDateRightMenu(Date date, AppInterface appInterface) {
		String weeks[];
		String months[];
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		weeks = appInterface.getAppContext().getResources()
				.getStringArray(R.array.weekdays);
		months = appInterface.getAppContext().getResources()
				.getStringArray(R.array.months);
		return weeks[cal.get(Calendar.DAY_OF_WEEK) - 1] + " "
				+ months[cal.get(Calendar.MONTH)] + " "
				+ cal.get(Calendar.DAY_OF_MONTH) + " " + cal.get(Calendar.YEAR);
	}

	private static String printArray(String string[]) {
		String str = "";
		for (int i = 0; i < string.length; i++) {
			str += "  " + string[i] + ",";
		}
		return str;
	}

	/**
	 * Uses the raw offset, which leaves out daylight saving. Hours and minutes are split from the
	 * absolute value in minutes, so -210 gives "-03:30", 345 gives "+05:45" and 0 gives "+00:00".
	 */
	public static String getTimeZoneRecord() {
		String offset;
		TimeZone tz = TimeZone.getDefault();
		int off = tz.getRawOffset() / 1000 / 60;
		String h;
		String m;
		int dif = 0;

		if (off < 0) {
			offset = "-";
			dif = ((off * -1) / 60);
			h = getString(dif);
			m = getString((off * -1) - dif * 60);
		} else {
			offset = "+";
			dif = (off / 60);
			h = getString(dif);
			m = getString(off - dif * 60);
		}

		offset += h + ":" + m;
		return offset;
	}

	/**
	 * Pads 0-9 to two digits, so 7 gives "07"; larger values stay as they are.
	 */
	public static String getString(int time) {
		String str = "" + time;

		if (time < 10) {
			str = "0" + time;
		} else {
			str = "" + time;
		}
		return str;
	}

	/**
	 * Starts at UTC midnight of the day of date, found by truncating to whole days, and adds
	 * parseInt half hours. It then subtracts the current zone offset in whole hours, plus one day
	 * when that offset exceeds h. Example: with offset +2, h 1 and parseInt 4, the result is
	 * midnight + 2h - 24h - 2h.
	 */
	public static long getRecordTime(int h, Date date, int parseInt) {

		long res = (int) (date.getTime() / DAYE_DURATION_MILSS)
				* DAYE_DURATION_MILSS + (parseInt * HALF_AN_HOUR);

		final Calendar c = Calendar.getInstance();

		int timeDuration = (int) (c.getTimeZone().getOffset(
				c.getTimeInMillis()) / HOUR);

		if (timeDuration > h) {
			res = res - DAYE_DURATION_MILSS;
		}

		res = res - timeDuration * HOUR;

		return res;

	}

	/**
	 * Schedule times are in seconds, hence the multiplication by 1000. A null schedule gives an
	 * empty string.
	 */
	public static String getProgramShowTime(Schedule schedule,Resources resources,int format) {
		String time = "";
		if (schedule != null) {
			Calendar calneder = new GregorianCalendar();
			calneder.setTime(new Date(schedule.getStartTimeMil() * 1000));
			Calendar calanderEnd = new GregorianCalendar();
			calanderEnd.setTime(new Date(schedule.getEndTimeMil() * 1000));

			time = UrlUtils.getTime(calneder, resources, true,
					format)
					+ " - "
					+ UrlUtils.getTime(calanderEnd, resources, false,
							format);

		}
		return time;
	}

	/**
	 * Takes milliseconds and drops the sub-second part first. For example, 3725000 gives 1 hour, 2
	 * minutes and 5 seconds, printed as "01:02:05". Hours do not wrap.
	 */
	public static String getDuration(int duration) {
		TVLog.wtf(TVLog.LOG_LEVEL_5,TimeParser.class,"getDuration duration : " + duration);
		duration = duration / 1000;
		int hours = duration / 3600;
		TVLog.wtf(TVLog.LOG_LEVEL_5,TimeParser.class,"getDuration duration : " + duration + "  hours : " + hours);
		duration -= hours * 3600;
		int minut = duration / 60;
		TVLog.wtf(TVLog.LOG_LEVEL_5,TimeParser.class,"getDuration duration : " + duration + "  minut : " + minut);
		duration -= minut * 60;
		int second = duration;
		String time = TimeParser.getString(hours) + ":"
				+ TimeParser.getString(minut) + ":"
				+ TimeParser.getString(second);
		return time;
	}

	/**
	 * Same split as getDuration, but the input is already in seconds, so 3725 gives "01:02:05".
	 */
	public static String getRecordingDuration(int duration) {
		int hours = duration / 3600;
		duration -= hours * 3600;
		int minut = duration / 60;
		duration -= minut * 60;
		int second = duration;
		String time = TimeParser.getString(hours) + ":"
				+ TimeParser.getString(minut) + ":"
				+ TimeParser.getString(second);
		return time;
	}

}
