package com.lanveria.entity.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for local push: calendar days, "yyyy/MM/dd" strings and time stamps.
 */
public class DateUtil {

	private static final String DATE_FORMAT = "yyyy/MM/dd";
	private static final String TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

	/**
	 * Calendar days from start to end in the local time zone (0 on the same day, negative when end
	 * is earlier), whatever the hours.
	 */
	public static int days(Date start, Date end) {
		Calendar from = dayStart(start);
		Calendar to = dayStart(end);
		int sign = 1;
		if (to.before(from)) {
			Calendar tmp = from;
			from = to;
			to = tmp;
			sign = -1;
		}
		// 按日历逐年、逐日累加，不受夏令时影响
		int days = 0;
		while (from.get(Calendar.YEAR) < to.get(Calendar.YEAR)) {
			days += from.getActualMaximum(Calendar.DAY_OF_YEAR) - from.get(Calendar.DAY_OF_YEAR) + 1;
			from.set(Calendar.DAY_OF_YEAR, 1);
			from.add(Calendar.YEAR, 1);
		}
		days += to.get(Calendar.DAY_OF_YEAR) - from.get(Calendar.DAY_OF_YEAR);
		return sign * days;
	}

	/**
	 * A calendar set to the date.
	 */
	public static Calendar setCalendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/**
	 * The next day (a new calendar; the one passed is left as it is).
	 */
	public static Calendar getAfterDay(Calendar cal) {
		return getAfterDay(cal, 1);
	}

	/**
	 * The day count days later (a new calendar; the one passed is left as it is).
	 */
	public static Calendar getAfterDay(Calendar cal, int days) {
		Calendar after = (Calendar) cal.clone();
		after.add(Calendar.DAY_OF_MONTH, days);
		return after;
	}

	/**
	 * The date as "yyyy/MM/dd".
	 */
	public static String getDateString(Date date) {
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
	}

	/**
	 * Milliseconds of a local "yyyy/MM/dd HH:mm:ss" time, -1 when it cannot be parsed.
	 */
	public static long toTimeStamp(String time) {
		try {
			return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static Calendar dayStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
}
