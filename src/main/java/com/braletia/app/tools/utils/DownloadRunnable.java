/*
 * Worker-thread body of a DownloadTask: it stores download()'s result in succeeded before posting
 * what 1, so onFinished reads the final value.
 */
package com.braletia.app.tools.utils;

class DownloadRunnable implements Runnable {

	final UpdateManager.DownloadTask task;

	DownloadRunnable(UpdateManager.DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.succeeded = task.download();
		task.progressHandler.obtainMessage(1).sendToTarget();
	}
}
