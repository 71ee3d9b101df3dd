/*
 * Converts between epoch milliseconds, Date objects and date strings in fixed patterns, and shifts
 * dates by whole days. Every day shift ends in shiftDateFormatted, which parses the string, adds
 * calendar days and formats it again. The compact helpers format millis as yyyy-MM-dd in the
 * default time zone, shift the result, then strip the dashes and sometimes append "000000". Most
 * helpers catch exceptions and return null or 0, but parseTime rethrows a parse failure as a
 * RuntimeException.
 */
package com.braletia.app.tools.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * 24*60*60*1000 = 86,400,000 still fits in an int, so the product does not overflow before it
	 * is boxed.
	 */
	public static Long ONE_DAY_MILLIS = new Long(24 * 60 * 60 * 1000);
	public static Long ONE_MINUTE_MILLIS = new Long(60 * 1000);

	/**
	 * 距离now几分钟的date，若出现异常返回null
	 */
	public static Date minutesFromNow(Integer minutes) {
		Date result = null;
		try {
			// The multiplication unboxes to long arithmetic, so 5 gives now + 300,000 ms; a null
			// minutes throws on unboxing and the catch turns that into a null result.
			result = new Date(System.currentTimeMillis()
					+ (minutes * ONE_MINUTE_MILLIS));
		} catch (Exception e) {
			// not handled
		}
		return result;
	}

	/**
	 * 根据毫秒数返回date
	 */
	public static Date toDate(long time) {
		return new Date(time);
	}

	public static long parseDateTime(String dateTime) {
		return parseTime(dateTime, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 按日期格式解析，返回time（毫秒）
	 */
	public static long parseTime(String time, String pattern) {
		// Blank input gives 0 instead of a parse error; a null time throws NullPointerException
		// here.
		if (time.trim().length() == 0) {
			return 0;
		}
		DateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
		try {
			return sdf.parse(time).getTime();
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public static long parseDate(String date) {
		return parseTime(date, "yyyy-MM-dd");
	}

	/**
	 * 按日期格式返回当前时间的String
	 */
	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// yyyyMMdd... 形式的长整型转换为yyyy-MM-dd
	public static String formatCompactDate(Long in) {
		// Takes decimal digits 0-4, 4-6 and 6-8, so 12345678000000 becomes "1234-56-78"; a value
		// with fewer than 8 digits throws StringIndexOutOfBoundsException.
		return in.toString().substring(0, 4) + "-" + in.toString().substring(4, 6) + "-" + in.toString().substring(6, 8);
	}

	/**
	 * 日期加天数，返回yyyyMMdd000000形式的长整型，出错返回0
	 */
	public static Long addDaysCompact(Long in, Integer days) {
		try {
			// If shiftDate returns null, replace throws and the catch returns 0.
			String result = shiftDate(
					formatMillis(in.longValue(), "yyyy-MM-dd"), days).replace(
					"-", "")
					+ "000000";
			return Long.valueOf(result);
		} catch (Exception e) {
		}
		return 0L;
	}

	public static Long toCompactDateTime(String in) {
		try {
			// Input that is not numeric once the dashes are removed fails in Long.valueOf and
			// gives 0.
			return Long.valueOf(in.replaceAll("-", "") + "000000");
		} catch (Exception e) {
		}

		return new Long(0);
	}

	public static String addDaysStartOfDay(Long in, Integer days) {
		try {
			return shiftDate(formatMillis(in.longValue(), "yyyy-MM-dd"), days)
					+ " 00:00:00";
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 时间戳的前一天，返回yyyyMMdd形式的长整型
	 */
	public static Long yesterdayCompact(Long in) {
		try {
			// Unlike addDaysCompact, no "000000" is appended, so the result is yyyyMMdd only.
			return Long.valueOf(shiftDate(
					formatMillis(in.longValue(), "yyyy-MM-dd"), Integer
							.valueOf(-1)).replace("-", ""));
		} catch (Exception e) {
		}
		return Long.valueOf(0L);
	}

	public static Date now() {
		return new Date();
	}

	public static String todayDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String shiftNow(Integer days, String pattern) {
		// The current time is formatted and then parsed back with the same pattern, so fields the
		// pattern lacks are lost before the shift.
		return shiftDateFormatted(formatNow(pattern), days, pattern);
	}

	// 时间戳转换成时间格式。
	public static String formatDateTime(long lt) {
		return formatMillis(lt, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatMillis(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static String formatDate(long lt) {
		return formatMillis(lt, "yyyy-MM-dd");
	}

	public static String formatMinute(long lt) {
		return formatMillis(lt, "yyyy-MM-dd HH:mm");
	}

	public static void main(String[] args) {
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");

		System.out.println(todayShifted(-20).replaceAll("-", ""));
	}

	/**
	 * 今天加天数后的日期
	 */
	public static String todayShifted(Integer days) {
		return shiftDateFormatted(todayDate(), days, "yyyy-MM-dd");
	}

	public static String shiftDate(String in, Integer days) {
		return shiftDateFormatted(in, days, "yyyy-MM-dd");
	}

	/**
	 * 按指定格式给日期加天数，出错返回null
	 */
	public static String shiftDateFormatted(String in, Integer days,
			String pattern) {
		try {
			DateFormat sdf = new SimpleDateFormat(pattern);
			Calendar calendar = Calendar.getInstance();
			// Input that does not match the pattern throws ParseException, which the catch below
			// turns into null.
			calendar.setTime(sdf.parse(in));
			// Adds calendar days, so a daylight-saving change does not shift the date. A null days
			// is caught and gives null.
			calendar.add(Calendar.DATE, days);
			return sdf.format(calendar.getTime());
		} catch (Exception e) {
		}
		return null;
	}
}
