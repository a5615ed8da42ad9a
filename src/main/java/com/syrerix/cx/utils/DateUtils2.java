/*
 * Turns epoch-millisecond values into fixed text patterns, and gives the first and last day of the
 * current month as yyyy-MM-dd. Every method uses the shared static formatter fields, so a setting
 * changed on one of them stays for all later calls. The UTC zone that formatTimeUtc sets on
 * timeFormat is one such setting; the other formatters use the device's default time zone.
 */
package com.syrerix.cx.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private static SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
	private static final SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(" HH : mm : ss ", Locale.CHINA);

	public static String formatDateTime(long timeMillis) {
		return dateTimeFormat.format(new Date(timeMillis));
	}

	public static String formatDate(long timeMillis) {
		return dateFormat.format(new Date(timeMillis));
	}

	public static String formatMinuteSecond(long timeMillis) {
		return minuteSecondFormat.format(new Date(timeMillis));
	}

	/**
	 * Example: 3,725,000 ms gives " 01 : 02 : 05 ", including the spaces that the pattern
	 * contains.
	 */
	public static String formatTimeUtc(long timeMillis) {
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return timeFormat.format(new Date(timeMillis));
	}

	public static String getFirstDayOfMonth() {

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return dateFormat.format(calendar.getTime());
	}

	public static String getLastDayOfMonth() {

		Calendar calendar = Calendar.getInstance();
		// getActualMaximum returns the length of the current month, so in a 30-day month the day
		// is set to 30; the time of day stays at now but isn't printed.
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
		return dateFormat.format(calendar.getTime());
	}

	public static String formatDateMinute(long timeMillis){
		return dateMinuteFormat.format(new Date(timeMillis));
	}
}
