/*
 * Formats millisecond timestamps for chat: today, yesterday or the day before get a Chinese label
 * plus HH:mm, anything else MM-dd HH:mm.
 */
package com.braletia.app.tools.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	/**
	 * 格式化时间,支持今天、昨天、前天.
	 * 
	 * @param time
	 *            毫秒日期
	 * @return 格式化后的日期字符串
	 */
	public static String formatChatTime(long time) {
		String timestr = "";

		// 按本地时区自1970年起的天数相减，跨月、跨年也算对
		TimeZone zone = TimeZone.getDefault();
		long now = System.currentTimeMillis();

		// Example: an interval of 1 between local day numbers turns 23:50 yesterday into "昨天
		// 23:50"; a future time gives a negative interval and the full format.
		long dayNow = (now + zone.getOffset(now)) / 86400000L;
		long dayDate = (time + zone.getOffset(time)) / 86400000L;

		int interval = (int) (dayNow - dayDate);

		switch (interval) {
		case 0:
			timestr = "今天 " + formatHourMinute(time);
			break;
		case 1:
			timestr = "昨天 " + formatHourMinute(time);
			break;
		case 2:
			timestr = "前天 " + formatHourMinute(time);
			break;
		default:
			timestr = formatDateTime(time);
			break;
		}

		return timestr;
	}

	/**
	 * 格式化时间,如：14:23.
	 * 
	 * @param time
	 *            毫秒日期
	 * @return 格式化后的日期字符串
	 */
	public static String formatHourMinute(long time) {
		// A new formatter is built per call because SimpleDateFormat isn't thread-safe.
		return new SimpleDateFormat("HH:mm").format(new Date(time));
	}

	/**
	 * 格式化完整的日期,如：01-01 12:13.
	 * 
	 * @param time
	 *            毫秒日期
	 * @return 格式化后的日期字符串
	 */
	public static String formatDateTime(long time) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}
}
