package com.braletia.app.tools.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenInfo {
	private static int height;
	private static int width;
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
	 * Must run before the getters; until then width and height are 0 and getResolution returns
	 * "0X0".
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
