/*
 * Global toast helper: init stores the context, showToast shows directly on the caller's thread,
 * and showToastAsync posts to ToastHandler; each path keeps its own reused Toast.
 */
package com.braletia.app.tools.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 管理类，全局有效
 */
public class ToastManager {
	public static Context context;
	private static Toast toast;
	/**
	 * Created during class initialization, so it binds to the looper of the thread that first
	 * touches ToastManager.
	 */
	public static Handler handler = new ToastHandler();
	private static final String TEXT_KEY = "text";

	public static void checkInitialized() {
		if (context == null)
			throw new NullPointerException("not init ToastManager??????please call init() in app oncreate() first!");
	}

	public static void init(Context context) {
		ToastManager.context = context;
	}

	public static void showToastAsync(String text) {
		if (TextUtils.isEmpty(text))
			return;
		checkInitialized();

		Message msg = handler.obtainMessage(ToastHandler.MSGID_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(TEXT_KEY, text);
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	/**
	 * Unlike the async path, this one does not filter out empty text.
	 */
	public static void showToast(String text) {
		checkInitialized();
		{
			if (toast == null)
				toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			else
				toast.setText(text);
			toast.show();
		}
	}
	static Toast handlerToast;
}
