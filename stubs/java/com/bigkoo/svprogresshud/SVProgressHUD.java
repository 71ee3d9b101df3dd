/*
 * Unlike the library's HUD, this shows only a bare ProgressBar, and only when the context is an
 * Activity.
 */
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for SVProgressHUD (com.bigkoo:svprogresshud, not served here): a spinning ProgressBar
 * centred over the activity's content, added by show and removed by dismiss.
 */
public class SVProgressHUD {
	private static final String TAG = "svprogresshud";

	private static ViewGroup content(Context context) {
		return context instanceof Activity
				? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
	}

	public static void show(Context context) {
		ViewGroup content = content(context);
		if (content == null || content.findViewWithTag(TAG) != null) {
			return;
		}
		ProgressBar bar = new ProgressBar(context);
		bar.setTag(TAG);
		content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public static void dismiss(Context context) {
		ViewGroup content = content(context);
		View bar = content == null ? null : content.findViewWithTag(TAG);
		if (bar != null) {
			content.removeView(bar);
		}
	}
}
