/*
 * String helpers for dates and text: formatting the current time, adding to one calendar field of
 * a formatted date, masking phone numbers, and substrings that return empty instead of throwing.
 */
package com.braletia.app.tools.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TextDateUtils {

	private static final String MASK = "****";

	public static String formatNow(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	public static String addToDate(String dateString, String format,
			Integer calendarValue, Integer amount) {
		DateFormat df = new SimpleDateFormat(format);
		String ret = null;
		Date date = null;
		try {
			Calendar calendar = Calendar.getInstance();
			date = new Date(df.parse(dateString).getTime());
			calendar.setTime(date);
			// calendarValue is a Calendar field constant such as Calendar.MONTH; a parse failure
			// leaves ret null.
			calendar.add(calendarValue, amount);
			ret = df.format(calendar.getTime());
		} catch (ParseException e) {
		}
		return ret;
	}

	/**
	 * 手机号前3位和后4位保留，其余部分用四个*(****)代替。
	 */
	public static String maskPhone(String phone) {
		// Strings of 7 or fewer characters come back unchanged; longer ones keep 3 + 4 characters,
		// so "12345678901" becomes "123****8901".
		if (phone == null || phone.length() <= 7) {
			return phone;
		}
		return new StringBuffer().append(phone.substring(0, 3)).append(MASK)
				.append(phone.substring(phone.length() - 4, phone.length()))
				.toString();
	}

	public static String safeSubstring(String data, int start, int stop) {
		if (TextUtils.isEmpty(data)) {
			return "";
		} else if (stop < start || start < 0) {
			return "";
		} else if (data.length() < start || data.length() < stop) {
			return "";
		} else {
			return data.substring(start, stop);
		}

	}

}
