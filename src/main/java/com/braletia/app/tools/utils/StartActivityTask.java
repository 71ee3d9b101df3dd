/*
 * Runnable that starts targetClass from the given activity and applies a fade-in and fade-out
 * transition. The source activity is finished only when finishAfterStart is 1; any other value
 * keeps it open. The transition override comes after startActivity and finish, the calls whose
 * animation it replaces.
 */
package com.braletia.app.tools.utils;

import android.app.Activity;
import android.content.Intent;

final class StartActivityTask implements Runnable {

	final Activity activity;
	final Class targetClass;
	final int finishAfterStart;

	StartActivityTask(Activity activity, Class targetClass, int finishAfterStart) {
		this.activity = activity;
		this.targetClass = targetClass;
		this.finishAfterStart = finishAfterStart;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, targetClass);
		activity.startActivity(intent);
		switch (finishAfterStart) {
			case 1:
				activity.finish();
				break;
		}
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
