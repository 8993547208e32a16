/*
 * Time and date helpers that work in the device's default zone. They find the start of the current
 * day, format with SimpleDateFormat patterns in the US locale, turn a 24-hour string into 12-hour
 * form, read the current zone offset and round down to the half hour. Month and weekday names come
 * from app resources. getDate with AppInterface picks its layout from the user's 12- or 24-hour
 * setting.
 */
package com.brabevik.connecttotvlauncher.tv.utils;

import android.content.res.Resources;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {
	
	/**
	 * Returns seconds, not milliseconds, by subtracting the seconds since midnight from the
	 * current epoch second. At 14:05:30, PM adds 12 to HOUR 2, so 30 + 300 + 50400 = 50730 seconds
	 * are removed.
	 */
	public static long getStartTimeDay(){
		long res = 0 ;
		
		Calendar cal = Calendar.getInstance();
		
		int second = cal.get(Calendar.SECOND);
		int minute = cal.get(Calendar.MINUTE);
		int houre = 0;
		
		if(cal.get(Calendar.AM_PM) == Calendar.PM){
			houre = cal.get(Calendar.HOUR) + 12;
		}else{
			houre = cal.get(Calendar.HOUR);
		}
		
		res = second + (minute * 60) + (houre * 3600);
		
		res = (cal.getTimeInMillis()/1000) - res;
		
		return res;
	}
	
	public static final String HM = "HH:mm";

	public static final String YMD = "yyyy-MM-dd";

	public static final String HMA = "hh:mm aa";

	public static final String DYHM = "dd,yyyy HH:mm";

	public static final String DYTF = "dd,yyyy HH:mm:ss";

	public static String getDate(Calendar calneder, Resources r) {
		int day = calneder.get(Calendar.DAY_OF_WEEK) - 1;
		int month = calneder.get(Calendar.MONTH);

		String data = Arrays.asList(r.getStringArray(R.array.weekdays)).get(
				day)
				+ " ";

		data = data
				+ Arrays.asList(r.getStringArray(R.array.months)).get(month)
				+ " ";

		data = data + calneder.get(Calendar.DAY_OF_MONTH) + " ";
		data = data + calneder.get(Calendar.YEAR);
		return data;
	}

	/**
	 * time is in epoch milliseconds and is formatted with the given pattern, such as HM or HMA.
	 */
	public static String getHorsMin(long time, String type) {
		TVLog.wtf(TVLog.LOG_LEVEL_5, TimeUtils.class,"getHorsMin time : " + time + "   type : " + type );
		SimpleDateFormat format = new SimpleDateFormat(type, Locale.US);
		return format.format(new Date(time));

	}

	public static String getFormaterDate(Date date, String format) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format,Locale.US);
		return mSimpleDateFormat.format(date);
	}
	
	/**
	 * Any format other than 24 is converted, and the first two characters must be the hour.
	 * "14:30" gives "02:30 PM", and "12:00" gives "00:00 PM". Input shorter than two characters
	 * throws from substring, while a non-numeric hour is caught and the input comes back
	 * unchanged.
	 */
	public static String getTimeFormatChnage(String time , int format){
		if( format == 24 ){
			return time;
		}else{
			
			String temp = time.substring(0, 2);
			
			String temp2 = time.substring(2, time.length()); ;
			
			
			
			try {
				int timeInt = Integer.parseInt(temp);
				
				if(timeInt >= 12){
					timeInt = timeInt - 12;
					if( timeInt < 10){
						return "0" + timeInt + temp2 + " PM";
					}else{
						return timeInt + temp2 + " PM";
					}
				}else{
					if( timeInt < 10){
						return "0" + timeInt + temp2 + " AM";
					}else{
						return timeInt + temp2 + " AM";
					}
				}
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		
		}
		return time;
	}
	
	/**
	 * Puts the month name first. A 12-hour system then adds "day, year" and TimeParser.getTime;
	 * otherwise the DYHM pattern adds the day and a 24-hour time.
	 */
	public static String getDate(AppInterface appInterface,long time) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(new Date(time));
		String data =  getMount(appInterface.getAppContext().getResources(), cal.get(Calendar.MONTH)) + " ";
		
		if (appInterface.getUserInfo().getTimeSystem() == 12) {
			data = data + cal.get(Calendar.DAY_OF_MONTH) +", "+cal.get(Calendar.YEAR)+" "+TimeParser.getTime(time,appInterface);
		}else{
			data = data + getFormaterDate(cal.getTime(), DYHM);
		}
		
		
		return data;
	}
	
	public static String getMount(Resources res,int mount){
		String month[] = res.getStringArray(R.array.months);
		return month[mount];
	}
	
	
	/**
	 * Includes any daylight saving in effect now, unlike the raw offset in
	 * TimeParser.getTimeZoneRecord.
	 */
	public static long getTimeZoneInMilliseconds(){
		final Calendar c = Calendar.getInstance();
		
		long timeDuration = c.getTimeZone().getOffset(
				c.getTimeInMillis());
		
		return timeDuration;
		
	}
	
	/**
	 * Rounds now down to the hour or half hour in epoch milliseconds, so 14:47:12 becomes
	 * 14:30:00.000.
	 */
	public static long getLiveNoProgramStart() {

		Calendar now = new GregorianCalendar();
		now.setTime(new Date());

		if (now.get(Calendar.MINUTE) < 30) {
			now.set(Calendar.MINUTE, 0);
		} else {
			now.set(Calendar.MINUTE, 30);
		}
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);

		return now.getTimeInMillis();
	}
	
	
	

	/**
	 * Uses whole hours truncated toward zero: +5:30 gives "+05", -3:30 gives "-03", and any offset
	 * under one hour on either side gives "00".
	 */
	public static String getTimeZone() {

		String strRes = "";

		final Calendar c = Calendar.getInstance();
		int timeZone = (int) (c.getTimeZone().getOffset(c.getTimeInMillis()) / 3600000);
		
		if (timeZone > 0) {
			if (timeZone > 9) {
				strRes = "+" + timeZone;
			} else {
				strRes = "+0" + timeZone;
			}
		} else if (timeZone < 0) {

			if (timeZone < -9) {
				strRes = "-" + Math.abs(timeZone);
			} else {
				strRes = "-0" + Math.abs(timeZone);
			}
		} else {
			strRes = "00";
		}
		return strRes;
	}
	
	/**
	 * Format the milliseconds as hh:MM:ss.
	 * 
	 * @param totalMilliseconds
	 *            the milliseconds to format
	 * @return formatted string like hh:MM:ss
	 */
	public static String getTimeFromMilliseconds(final long totalMilliseconds) {
		// Hours wrap at 24, so 25 hours gives "01:00:00".
		final long seconds = (totalMilliseconds / 1000) % 60;
		final long minutes = (totalMilliseconds / (1000 * 60)) % 60;
		final long hours = (totalMilliseconds / (1000 * 60 * 60)) % 24;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	/**
	 * True only when the year in the default zone is 2016 or later.
	 */
	public static boolean isTimeCorrect(long time){
		TVLog.wtf(TVLog.LOG_LEVEL_5, TimeUtils.class.getName(),
				"isTimeCorrect time : " + time);
		Calendar c = new GregorianCalendar();
		c.setTime(new Date(time));
		if(c.get(Calendar.YEAR) > 2015){
			return true;
		}else{
			return false;
		}
	}
	
	public static Calendar getCalendar(long time){
		Calendar c = new GregorianCalendar();
		c.setTime(new Date(time));
		return c;
	}
}
