/*
 * Static helpers that convert dates between strings in several fixed patterns, epoch values in
 * seconds or milliseconds, Date objects, and compact yyyyMMdd-style numbers. Every method builds
 * its own SimpleDateFormat, so the only values shared between calls are the two millisecond
 * constants. Day arithmetic goes through offsetDateStringFormat, which parses a string, adds whole
 * multiples of ONE_DAY_MILLIS and formats the result back. offsetDateString, offsetTodayDays,
 * offsetNowDays, addDaysCompact, addDaysWithTime and previousDayCompact all build on it. Most
 * parse failures are caught and become null, zero or an empty string, but parseMillis rethrows
 * them as unchecked exceptions.
 */
package com.braletia.app.tools.utils;

import android.util.Pair;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期格式化工具类
 */
public class DateUtils2 {
	/**
	 * Milliseconds in a day: 24*3600*1000 = 86,400,000. The product is computed as an int, which
	 * fits below Integer.MAX_VALUE, and is then boxed. offsetDateStringFormat and daysBetween
	 * divide or multiply by it.
	 */
	public static Long ONE_DAY_MILLIS = new Long(24 * 3600 * 1000);
	/**
	 * 60,000 ms. addMinutesToNow multiplies it by a minute count.
	 */
	public static Long ONE_MINUTE_MILLIS = new Long(60 * 1000);

	public static String formatEpochString(String timeStampString) {
		// The text is epoch seconds in decimal, so it is multiplied by 1000 to get milliseconds
		// before formatting. Non-numeric text throws NumberFormatException out of parseLong.
		Long timestamp = Long.parseLong(timeStampString);
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(timestamp * 1000));
	}

	/**
	 * 按指定格式格式化日期
	 *
	 * @param date   时间
	 * @param format 格式
	 * @return 格式化后的日期
	 */
	public static String formatDate(java.util.Date date, String format) {
		// A null date returns "" before the pattern is built, so for null input a bad pattern goes
		// unnoticed.
		if (date == null) {
			return "";
		}
		SimpleDateFormat formater = new SimpleDateFormat(format);
		if (date != null) {
			return formater.format(date);
		} else {
			return "";
		}
	}

	/**
	 * 根据字符串格式返回Date对象
	 *
	 * @param timeStr 时间字符串
	 * @return 转换后的Date对象
	 */
	public static Date parseDay(String timeStr) {
		// Returns null when timeStr does not parse; formatMonthDayDot then gives null and isToday
		// false.
		SimpleDateFormat formmat = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try {
			// DateFormat.parse(String) reads from the start and ignores trailing text, so a full
			// yyyy-MM-dd HH:mm:ss string also parses here, to local midnight of that day.
			d = formmat.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * 将yyyy-MM-dd字符串转为yyyy-MM-dd HH:mm:ss字符串
	 *
	 * @param timeStr 时间字符串
	 * @return 转换后的字符串
	 */
	public static String dayToDateTime(String timeStr) {
		SimpleDateFormat formmat = new SimpleDateFormat("yyyy-MM-dd");
		String s = null;
		try {
			// The parsed Date has no time part, so the output always ends in 00:00:00. The result
			// stays null if parsing fails.
			Date date = formmat.parse(timeStr);
			SimpleDateFormat outformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			s = outformat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 格式化日期 yyyy-MM-dd
	 *
	 * @param timeStr 时间字符串
	 * @return 格式化后的日期
	 */
	public static String normalizeDay(String timeStr) {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		String time = null;
		try {
			// The string is parsed and then formatted again. Lenient parsing accepts unpadded
			// month or day digits and returns them zero-padded, and it rolls an out-of-range month
			// or day into the next period.
			time = formater.format(formater.parse(timeStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String minuteToDay(String timeStr) {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// The text must contain at least year-month-day hour:minute. Seconds or other trailing
			// text are ignored, and only the date part is written out. Returns null if parsing
			// fails.
			Date date = formater.parse(timeStr);
			SimpleDateFormat formater2 = new SimpleDateFormat("yyyy-MM-dd");
			return formater2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String convertColonDateTime(String timeStr) {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		try {
			// Takes year, month and day separated by colons and rewrites them with dashes, keeping
			// the time. Returns null if parsing fails.
			Date date = formater.parse(timeStr);
			SimpleDateFormat formater2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return formater2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String formatDateString(String dateStr) {
		// The deprecated Date(String) constructor parses through Date.parse. Text it cannot read
		// throws IllegalArgumentException, which is not caught here.
		Date date = new Date(dateStr);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * 将date转换为str字符串
	 *
	 * @param date
	 * @return
	 */
	public static String formatDateTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * 将str字符串转换为Date对象
	 *
	 * @param timeStr
	 * @return
	 */
	public static Date parseDateTime(String timeStr) {
		SimpleDateFormat formmat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			// Returns null on failure. parseDateTimeValue in DeviceUtils gives the same result for
			// this pattern.
			d = formmat.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * 返回当前日期字符串
	 *
	 * @return
	 */
	public static String getNowDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	public static String getCompactDateTime() {
		// Fourteen digits, year through second, with no separators. addDaysCompact produces a
		// number of the same width.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(new Date());
	}

	/**
	 * Gives the same output as formatEpochString, but takes the seconds as a number instead of
	 * text.
	 */
	public static String formatEpochSeconds(long epochSeconds) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		long nowTime = epochSeconds;
		nowTime = nowTime * 1000; // seconds to milliseconds
		Date now = new Date(nowTime);
		return sdf.format(now);
	}

	public static String formatDay(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	public static String formatMillisString(String string) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The text here is milliseconds, unlike formatEpochString, which takes seconds.
		// Non-numeric text throws NumberFormatException.
		return sdf.format(new Date(Long.parseLong(string)));
	}

	public static String formatCompactDay(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}

	/**
	 * Pads month and day to two digits but leaves the year as it is. For example, (5, 3, 7, "/")
	 * gives "5/03/07". No range check is made, so month 13 or day 0 pass through unchanged.
	 */
	public static String joinDate(int year, int month, int day, String split) {
		String date = year + "";
		if (month < 10) {
			date = date + split + "0" + month;
		} else {
			date = date + split + month;
		}
		if (day < 10) {
			date = date + split + "0" + day;
		} else {
			date = date + split + day;
		}
		return date;
	}

	/**
	 * Same padding as joinDate but without the year. split goes only between month and day, so (3,
	 * 7, ".") gives "03.07".
	 */
	public static String joinMonthDay(int month, int day, String split) {
		String date = "";
		if (month < 10) {
			date = date + "0" + month;
		} else {
			date = date + month;
		}
		if (day < 10) {
			date = date + split + "0" + day;
		} else {
			date = date + split + day;
		}
		return date;
	}

	public static String joinDateStart(int year, int month, int day, String split) {
		String date = year + "";
		if (month < 10) {
			date = date + split + "0" + month;
		} else {
			date = date + split + month;
		}
		if (day < 10) {
			date = date + split + "0" + day;
		} else {
			date = date + split + day;
		}
		// Appends a fixed midnight time. With split "-", the result matches the yyyy-MM-dd
		// HH:mm:ss pattern used by parseDateTime.
		date = date + " 00:00:00";
		return date;
	}

	/**
	 * 格式化时间为HH:mm
	 *
	 * @param date yyyy-MM-dd HH:mm:ss
	 * @return HH:mm 格式化后的时间
	 */
	public static String formatTimeOfDay(String date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String result = null;
		try {
			Date d = dateFormat.parse(date);
			// getHours and getMinutes are deprecated accessors that read in the default time zone.
			// Each value is padded by hand to two digits, so hour 9 and minute 5 give "09:05".
			int hour = d.getHours();
			int min = d.getMinutes();
			if (hour < 10) // 当小时为一位时，前面加0
				result = "0" + String.valueOf(hour) + ":";
			else
				result = String.valueOf(hour) + ":";
			if (min < 10)
				result += "0" + String.valueOf(min); // 当分钟为一位时，前面加0
			else
				result += String.valueOf(min);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param date
	 * @return MM.dd
	 */
	public static String formatMonthDayDot(String date) {
		Date d = parseDay(date);
		if (d == null)
			return null;
		// Date.getMonth is zero-based, hence the +1. A parsed March 7 gives joinMonthDay(3, 7,
		// ".") = "03.07".
		String str = joinMonthDay(d.getMonth() + 1, d.getDate(), ".");
		return str;
	}

	/**
	 * 将yyyy-MM-dd HH:mm:ss字符串转为补零的月、日拼接字符串
	 *
	 * @param date
	 */
	public static String formatMonthDayMarked(String date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String result = null;
		try {
			Date d = dateFormat.parse(date);
			int month = d.getMonth() + 1;// 月份为0~11表示，这里月份+1
			int day = d.getDate();
			String mStr;
			String dStr;
			if (month < 10)
				mStr = "0" + String.valueOf(month);
			else
				mStr = String.valueOf(month);
			if (day < 10)
				dStr = "0" + String.valueOf(day);
			else
				dStr = "" + String.valueOf(day);
			// Month and day, each padded to two digits, are each followed by the same literal
			// marker. Returns null if the text does not match yyyy-MM-dd HH:mm:ss.
			result = mStr + "???" + dStr + "???";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param year
	 * @param month
	 * @return
	 * @category 返回该年和月的日期总数
	 */
	private static int daysInMonth(int year, int month) {
		int daysPerMonth[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		// month is 1-based. Any value outside 1..12 throws ArrayIndexOutOfBoundsException.
		// February gets a 29th day only when isLeapYear is true.
		int days = daysPerMonth[month - 1];
		if ((isLeapYear(year)) && (month == 2)) {// 判断为闰年才需要，如果年份已知是闰年，非2月份就不用算了
			days++;
		}
		return days;
	}

	public static String formatMonthDayHourMinute(String timeStamp) {
		// timeStamp is milliseconds as text. The hh letters give the hour on a 1–12 clock, and
		// non-numeric input throws NumberFormatException.
		SimpleDateFormat formater = new SimpleDateFormat("MM???dd??? hh:mm");
		long millis = Long.valueOf(timeStamp);
		String format = formater.format(new Date(millis));
		return format;
	}

	public static long parseDayMillisSafe(String date) {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		long millis = 0;
		try {
			// On failure millis stays 0, the epoch instant, so a caller cannot tell a failure from
			// that value. parseDayMillis throws instead.
			millis = formater.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	public static String getNowDateTimeString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateTime = sdf.format(new Date());
		return dateTime;
	}

	public static Pair<Integer, Integer> parseYearMonth(String date) {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = formater.parse(date);
			// getYear counts from 1900 and getMonth from 0, so both are shifted to give the
			// calendar year and a 1-based month. Returns null if parsing fails.
			Pair ret = new Pair(d.getYear() + 1900, d.getMonth() + 1);
			return ret;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断闰年算法。年份year能被4整除但不能被100整除，或者年份能够被400整除证明是闰年
	 *
	 * @param year
	 * @return
	 */
	public static Boolean isLeapYear(int year) { // 参数提供年份
		// The cast requires Calendar.getInstance to return a GregorianCalendar for the default
		// locale; otherwise it throws ClassCastException. isLeapYear ignores the calendar's own
		// date and tests only the given year.
		GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
		return calendar.isLeapYear(year);
	}

	/**
	 * 根据提供时间字符串判断提供时间是否是今天，该方法精确到天
	 *
	 * @param dateStr yyyy-MM-dd
	 * @return
	 */
	public static Boolean isToday(String dateStr) {
		Date today = new Date(); // 当前系统时间
		Date compareDate = DateUtils2.parseDay(dateStr);
		if (compareDate == null)
			return false;
		int y = today.getYear();
		int y2 = compareDate.getYear();
		int d = today.getDate();
		int d2 = compareDate.getDate();
		int m = today.getMonth();
		int m2 = compareDate.getMonth();
		// Compares year, month and day-of-month of now against the parsed day, both in the default
		// time zone, so the time of day does not matter. Unparseable input gives false.
		return ((y == y2) && (d == d2) && (m == m2));
	}

	public static String getDashedDateTimeNow() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		return sdf.format(new Date());
	}

	/**
	 * 获取当前日期加上minutes分钟之后的日期时间
	 *
	 * @param minutes
	 * @return
	 */
	public static Date addMinutesToNow(Integer minutes) {
		Date date1 = null;
		try {
			// The Integer is unboxed and multiplied by the Long constant in long arithmetic, so
			// large minute counts do not overflow int. A null minutes throws NullPointerException,
			// and the empty catch turns that into a null result.
			date1 = new Date(System.currentTimeMillis() + minutes * ONE_MINUTE_MILLIS);
		} catch (Exception e) {
		}
		return date1;
	}

	/**
	 * 毫秒值转Date
	 *
	 * @param millis
	 * @return
	 */
	public static Date toDate(long millis) {
		return new Date(millis);
	}

	public static long parseDateTimeMillis(String date) {
		return parseMillis(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static long parseMillis(String date, String format) {
		// Blank or whitespace-only text returns 0, while null throws NullPointerException at trim.
		// Unparseable text becomes a RuntimeException that wraps the ParseException. Locale.CHINA
		// fixes the locale for locale-dependent pattern letters.
		if (date.trim().length() == 0) {
			return 0;
		}
		DateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		long time = 0;
		try {
			time = sdf.parse(date).getTime();
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		return time;
	}

	public static long parseDayMillis(String date) {
		return parseMillis(date, "yyyy-MM-dd");
	}

	public static String formatNow(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String dateTime = sdf.format(new Date());
		return dateTime;
	}

	/**
	 * 将yyyymmddhhmmss格式转为日期字符串
	 *
	 * @param compacatDatetime yyyymmddhhmmss
	 * @return yyyy-MM-dd
	 */
	public static String formatCompactAsDate(Long compacatDatetime) {
		// Slices the decimal digits: characters 0–3 are the year, 4–5 the month and 6–7 the day.
		// Anything after that, such as the time part of a 14-digit value, is dropped. Fewer than 8
		// digits throws StringIndexOutOfBoundsException.
		return compacatDatetime.toString().substring(0, 4) + "-" + compacatDatetime.toString().substring(4, 6) + "-"
				+ compacatDatetime.toString().substring(6, 8);
	}

	/**
	 * 给传入的毫秒时间加上几天,返回yyyyMMdd000000格式的数值
	 *
	 * @param millis
	 * @param days       加多少天,负数表示减多少天
	 * @return
	 */
	public static Long addDaysCompact(Long millis, Integer days) {
		Long result = 0l;
		try {
			// Formats to a day, shifts it through offsetDateString, removes the dashes and appends
			// six zeros, giving a 14-digit yyyyMMdd000000 value. Any failure, including a null
			// argument, falls into the empty catch and returns 0.
			String sDay = formatMillis(millis, "yyyy-MM-dd");
			sDay = offsetDateString(sDay, days);
			sDay = sDay.replace("-", "") + "000000";
			result = Long.valueOf(sDay);
		} catch (Exception e) {
		}
		return result;
	}

	public static Long toCompactLong(String mysqlFullDatatime) {
		Long result = new Long(0);
		try {
			String sDay = mysqlFullDatatime;
			// Removes every dash and appends six zeros. Only text that is otherwise all digits
			// parses, so input with a time part, or one too long for a long, returns 0.
			sDay = sDay.replaceAll("-", "") + "000000";
			result = Long.valueOf(sDay);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 给传入的毫秒时间加上几天
	 *
	 * @param day         毫秒时间
	 * @param forwardDays 加多少天
	 * @return
	 */
	public static String addDaysWithTime(Long day, Integer forwardDays) {
		String sDay = null;
		try {
			// A null day fails while unboxing inside the try, so sDay stays null.
			String tmp = formatMillis(day, "yyyy-MM-dd");
			tmp = offsetDateString(tmp, forwardDays);
			sDay = tmp + " 00:00:00";
		} catch (Exception e) {
		}
		return sDay;
	}

	/**
	 * 将毫秒时间转成yyyymmdd格式的数值，并将日期推到前一天
	 *
	 * @param millis
	 * @return
	 */
	public static Long previousDayCompact(Long millis) {
		Long result = 0l;
		try {
			// Returns eight digits, yyyyMMdd of the previous day, without the six-zero suffix that
			// addDaysCompact adds. Returns 0 on any failure.
			String sDay = formatMillis(millis, "yyyy-MM-dd");
			sDay = offsetDateString(sDay, -1);
			sDay = sDay.replace("-", "");
			result = Long.valueOf(sDay);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 返回当前年月日
	 *
	 * @return
	 */
	public static Date currentDate() {
		return new Date();
	}

	/**
	 * 返回当前日期的年月日 yyyy-MM-dd
	 *
	 * @return
	 */
	public static String getToday() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}

	/**
	 * 返回指定格式的当前时间加上偏移天数后的日期
	 *
	 * @param format
	 * @return
	 */
	public static String offsetNowDays(Integer forwardDays, String format) {
		// Formats now with format, then parses that text again with the same format before
		// shifting. Any field the format leaves out is lost; with yyyy-MM-dd, the shift starts
		// from local midnight.
		return offsetDateStringFormat(formatNow(format), forwardDays, format);
	}

	/**
	 * 将毫秒值转成日期字符串
	 *
	 * @param millis
	 * @return
	 */
	public static String formatDateTimeMillis(long millis) {
		return formatMillis(millis, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 将毫秒值转成指定格式的日期
	 *
	 * @param millis
	 * @param format 示例yyyyMMddHHmmss
	 * @return
	 */
	public static String formatMillis(long millis, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			String dateTime = sdf.format(new Date(millis));
			return dateTime;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * 将毫秒值转成yyyy-MM-dd
	 *
	 * @param millis
	 * @return
	 */
	public static String formatMillisDay(long millis) {
		return formatMillis(millis, "yyyy-MM-dd");
	}

	public static String formatMillisMinute(long millis) {
		return formatMillis(millis, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 给系统当前时间加上偏移时间
	 *
	 * @param forwardDays 正数往未来加,负数往过去减
	 * @return 返回新的日期, 格式yyyy-MM-dd
	 */
	public static String offsetTodayDays(Integer forwardDays) {
		return offsetDateStringFormat(getToday(), forwardDays, "yyyy-MM-dd");
	}

	/**
	 * 给日期字符串加上偏移
	 *
	 * @param date        2016-07-01
	 * @param forwardDays 偏移天数
	 * @return
	 */
	public static String offsetDateString(String date, Integer forwardDays) {
		return offsetDateStringFormat(date, forwardDays, "yyyy-MM-dd");
	}

	public static String offsetDateStringFormat(String date, Integer forwardDays, String format) {
		String sDay = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date d = sdf.parse(date);
			long day = d.getTime();
			// Shifts by forwardDays × 86,400,000 ms rather than by calendar days. For example, 2
			// moves the value 172,800,000 ms ahead. Because ONE_DAY_MILLIS is a Long, the product
			// is long. An unparseable date or a null forwardDays returns null.
			long newDay = day + forwardDays * ONE_DAY_MILLIS;
			sDay = sdf.format(new Date(newDay));
		} catch (Exception e) {
		}
		return sDay;
	}

	/**
	 * 给定两个日期字符串,计算相差几天
	 * @param date1
	 * @param date2
	 * @param format 示例 yyyyMMdd
	 * @return
	 */
	public static int daysBetween(String date1, String date2, String format) {
		int days = 0;
		// Null or empty input returns 0, and so does a parse failure, so 0 does not by itself mean
		// the dates are equal.
		if (date1 == null || date1.length() == 0) {
			return days;
		}
		if (date2 == null || date2.length() == 0) {
			return days;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			long time2 = sdf.parse(date2).getTime();
			long time1 = sdf.parse(date1).getTime();
			// The result is date2 minus date1, so it is negative when date2 is earlier. The
			// division truncates toward zero, so dates 36 hours apart give 1.
			days = new Long((time2 - time1) / ONE_DAY_MILLIS).intValue();
		} catch (Exception e) {
		}
		return days;
	}

}
