/*
 * Holds one process-wide map from a screen's key to its open Activity. Screens put themselves in,
 * and other code looks an entry up to finish that screen and then removes the entry.
 */
package com.braletia.app.common;

import android.app.Activity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 已开启页面的记录，全局唯一。Screens register under their class name; callers may remove entries
 * while looping over the keys.
 */
public class ActivityStack {
	private static final ActivityStack instance = new ActivityStack();

	public final ConcurrentHashMap<String, Activity> activities = new ConcurrentHashMap<String, Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void clear() {
		activities.clear();
	}
}
