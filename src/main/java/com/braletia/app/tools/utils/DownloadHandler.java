/*
 * Runs on the task creator's looper, turning worker messages into a progress notification update
 * (what 0) or task completion (what 1).
 */
package com.braletia.app.tools.utils;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {

	final UpdateManager.DownloadTask task;

	DownloadHandler(UpdateManager.DownloadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			task.outer.updateProgressNotification();
		} else if (msg.what == 1) {
			task.onFinished(task.outputFile);
		}
	}
}
