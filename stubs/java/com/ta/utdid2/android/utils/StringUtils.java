package com.ta.utdid2.android.utils;

/**
 * Stand-in for StringUtils of Alibaba's UTDID library (not served here): only isEmpty.
 */
public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
