/*
 * Two static helpers: a time-stamp suffix for file names, and trimming of string values.
 */
package com.braletia.app.tools.utils;

public class Helper {

	/** A time stamp (yyyyMMddHHmmss) that makes a file name unique. */
	public static String getFileNameSuffix() {
		return DateUtils2.getCompactDateTime();
	}

	/** JSON string values go into maps without surrounding blanks. */
	public static String normalizeString(String value) {
		// A null value throws.
		return value.trim();
	}
}
