/*
 * Reformats database date and time text for display, and formats epoch seconds in the time zone
 * given to setGlobalTimeZone. Parsing uses the US locale, and unparsable text comes back
 * unchanged.
 */
package com.dralatix.utility;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the database's dates ("yyyy-MM-dd") and times ("HH:mm:ss") for display.
 */
public class DateTimeExtensions {

	/**
	 * Null until set. Only the epoch formatter uses it; the text reformatters parse and format in
	 * the device zone.
	 */
	private static TimeZone sTimeZone;

	/** The event's time zone (an id such as "America/Chicago"); empty ids are ignored. */
	public static void setGlobalTimeZone(String timeZoneId) {
		if (!TextUtils.isEmpty(timeZoneId)) sTimeZone = TimeZone.getTimeZone(timeZoneId);
	}

	/** "2014-05-06" with "EEE, MMM d" gives "Tue, May 6"; unparsable text is returned as is. */
	public static String formatDateString(String date, String pattern) {
		return reformat(date, "yyyy-MM-dd", pattern);
	}

	/** "13:30:00" (or "13:30") gives "1:30 PM". */
	public static String formatTime(String time) {
		// Text longer than 5 characters is parsed with seconds, so "13:30:00" uses HH:mm:ss and
		// "13:30" uses HH:mm.
		return reformat(time, time != null && time.length() > 5 ? "HH:mm:ss" : "HH:mm", "h:mm a");
	}

	/** Seconds since the epoch, in the global time zone. */
	public static String formatTime(long epochSeconds, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		if (sTimeZone != null) format.setTimeZone(sTimeZone);
		// Seconds times 1000 gives the milliseconds that Date expects; the multiplication is done
		// in long.
		return format.format(new Date(epochSeconds * 1000));
	}

	private static String reformat(String text, String from, String to) {
		// Null or empty text gives "", not the raw input.
		if (TextUtils.isEmpty(text)) return "";
		try {
			return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(text));
		} catch (Exception e) {
			return text;
		}
	}
}
