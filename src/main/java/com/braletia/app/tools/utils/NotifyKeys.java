/*
 * Keys for local notification settings, all built from one prefix, so the personal key reads
 * "NF_MY_NOTIFY_PERSONAL".
 */
package com.braletia.app.tools.utils;

public class NotifyKeys {
	//本地通知的一些key
	public static final String NOTIFY_PREFIX = "NF_MY";
	public static final String NOTIFY_KEY = NOTIFY_PREFIX+"_NOTIFY";
	public static final String NOTIFY_PERSONAL_KEY = NOTIFY_KEY+"_PERSONAL";
	public static final String NOTIFY_SYSTEM_KEY = NOTIFY_KEY+"_SYSTEM";
	public static final String IS_TEACHER_KEY = NOTIFY_PREFIX+"_ISTEACHER";
}
