/*
 * Every text and resource variant ends in show(String), which hands the text to
 * ToastManager.showToastAsync.
 */
package com.braletia.app.common;

import android.widget.Toast;

import com.braletia.app.tools.utils.ToastManager;

/**
 * Static toasts by text or string resource, safe from any thread (through ToastManager).
 */
public class ToastUtils {

	public static void show(String text) {
		ToastManager.showToastAsync(text);
	}

	public static void show(int resId) {
		// ToastManager.context must be set first, or the resource cannot be resolved.
		show(ToastManager.context.getString(resId));
	}

	public static void showToast(String text) {
		show(text);
	}

	public static void showToast(int resId) {
		show(resId);
	}

	public static void showMessage(String text) {
		show(text);
	}

	public static void showMessage(int resId) {
		show(resId);
	}

	public static void showError(int resId) {
		show(resId);
	}

	public static void showLong(int resId) {
		// Unlike the rest, this builds the toast directly, so call it on the main thread.
		Toast.makeText(ToastManager.context, resId, Toast.LENGTH_LONG).show();
	}
}
