/*
 * Wraps SimpleDateFormat and Calendar in the device's default locale and time zone; every call
 * builds its own formatter or calendar, so no instance is shared between threads. Parsing tries a
 * list of patterns in order, and the day arithmetic goes through startOfDay.
 */
package pub.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting, parsing and arithmetic. Formatting a null date gives ""; parsing text that does
 * not fit gives null.
 */
public class DateUtils {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

	/**
	 * Longest pattern first: SimpleDateFormat.parse ignores trailing text, so a date-only pattern
	 * tried first would accept a full date-time and drop its time.
	 */
	private static final String[] PARSE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", DEFAULT_PATTERN, "yyyy-MM-dd" };

	public static String format(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	public static String format(Date date) {
		return format(date, DEFAULT_PATTERN);
	}

	public static String formatDate(Date date, String pattern) {
		return format(date, pattern);
	}

	public static String formatDate(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	public static String formatDateTime(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatDatePart(Date date, String pattern) {
		return format(date, pattern);
	}

	public static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			// Parsing is lenient by default, so out-of-range fields roll over instead of failing.
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Tries "yyyy-MM-dd HH:mm:ss", then "yyyy-MM-dd HH:mm", then "yyyy-MM-dd".
	 */
	public static Date parse(String text) {
		for (String pattern : PARSE_PATTERNS) {
			Date date = parse(text, pattern);
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	public static Date parseDate(String text) {
		return parse(text);
	}

	/**
	 * Whole calendar days from the day of "from" to the day of "to" (negative when "to" is earlier).
	 */
	public static int daysBetween(Date from, Date to) {
		long diff = startOfDay(to).getTime() - startOfDay(from).getTime();
		// Rounding instead of truncating absorbs a 23- or 25-hour day across a daylight-saving
		// change: 23 hours is 0.96 of a day and still counts as 1.
		return (int) Math.round(diff / (24d * 60 * 60 * 1000));
	}

	public static Date addDays(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Adding calendar days keeps the wall-clock time across daylight-saving changes, unlike
		// adding 86,400,000 ms.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	public static Date add(Date date, int days) {
		return addDays(date, days);
	}

	public static Date addMinutes(Date date, int minutes) {
		// The long constant makes the product long, so 40000 minutes gives 2,400,000,000 ms
		// instead of overflowing int.
		return new Date(date.getTime() + minutes * 60000L);
	}

	public static Date startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static Integer getMinuteOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Example: 14:35 gives 14*60+35 = 875.
		return Integer.valueOf(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
	}
}
