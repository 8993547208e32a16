package com.brabevik.connecttotvlauncher.tv.utils;

import android.util.Log;

/**
 * Wrapper around android.util.Log. A call prints only when isDebug is true and the given level is
 * at least logLevel.
 */
public class TVLog {

	public static final int LOG_LEVEL_1 = 1;
	public static final int LOG_LEVEL_2 = 2;
	public static final int LOG_LEVEL_3 = 3;
	public static final int LOG_LEVEL_4 = 4;
	public static final int LOG_LEVEL_5 = 5;

	/**
	 * Both fields are public and mutable. Changing either one affects every later call in the app.
	 */
	public static boolean isDebug = true;
	public static int logLevel = LOG_LEVEL_1;
	
	/**
	 * verbose print the message.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void v(String tag, String message) {
		// Overloads without a level pass logLevel itself, so they always pass the level test and
		// print whenever isDebug is true.
		v(logLevel, tag, message);
	}

	/**
	 * verbose print the message.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void v(int level, String tag, String message) {
		// With logLevel 1, levels 1 to 5 all print. Raising logLevel to 3 silences calls made with
		// levels 1 and 2.
		if (level >= logLevel && isDebug == true)
			Log.v(tag, message);
	}
	
	/**
	 * debug message; debug output is not printed.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void d(String tag, String message) {
		d(logLevel, tag, message);
	}

	/**
	 * debug message; debug output is not printed.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void d(int level, String tag, String message) {
	}

	/**
	 * information print the message.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void i(String tag, String message) {
		i(logLevel, tag, message);
	}

	/**
	 * information print the message.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void i(int level, String tag, String message) {
		if (level >= logLevel && isDebug == true)
			android.util.Log.i(tag, message);
	}

	/**
	 * warning print the message.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void w(String tag, String message) {
		w(logLevel, tag, message);
	}

	/**
	 * warning print the message.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void w(int level, String tag, String message) {
		if (level >= logLevel && isDebug == true)
			android.util.Log.w(tag, message);
	}

	/**
	 * error print the message.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void e(String tag, String message) {
		e(logLevel, tag, message);
	}

	/**
	 * error print the message.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void e(int level, String tag, String message) {
		if (level >= logLevel && isDebug == true)
			android.util.Log.e(tag, message);
	}
	
	/**
	 * what a terrible failure message.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void wtf(String tag, String message) {
		wtf(logLevel, tag, message);
	}

	/**
	 * what a terrible failure message.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	public static void wtf(int level, String tag, String message) {
		if (level >= logLevel && isDebug == true)
			android.util.Log.wtf(tag, message);
	}

	/**
	 * what a terrible failure message.
	 * 
	 * @param tag
	 *            of the Log.
	 * @param message
	 *            of the Log.
	 * */
	@SuppressWarnings("rawtypes")
	public static void wtf(int level, Class theClass, String message) {
		// The tag is the fully qualified class name, e.g.
		// com.brabevik.connecttotvlauncher.tv.utils.TimeParser for TimeParser.class.
		if (level >= logLevel && isDebug == true)
			android.util.Log.wtf(theClass.getName(), message);
	}
}
