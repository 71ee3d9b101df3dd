package com.braletia.app.tools.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenInfo {
	// the device's size until an activity's display is read
	private static int height = Resources.getSystem().getDisplayMetrics().heightPixels;
	private static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
	private static float density;
	private static int extraInt;

	public static String getResolution() {
		return width + "X" + height;
	}

	public static int getHeight() {
		return height;
	}

	public static int getExtraInt() {
		return extraInt;
	}

	public static int getWidth() {
		return width;
	}

	/**
	 * Reads the activity's display; until then the getters give the device's size.
	 */
	public static void loadMetrics(Activity activity) {
		Display d = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);
		density = displayMetrics.density;
		// Uses the default display's size, not this activity's view area.
		height = d.getHeight();
		width = d.getWidth();
	}
}
