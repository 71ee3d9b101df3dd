/*
 * Lets request code drive a screen's progress indicator and error message.
 */
package com.braletia.app.callback;

/**
 * What a screen offers the request layer: progress and error display.
 */
public interface UiCallback {
	void showProgress(String msg);

	void cancelProgress();

	void commonError(String message);
}
