/*
 * Shows text posted by ToastManager.showToastAsync on this handler's looper, reusing one shared
 * Toast.
 */
package com.braletia.app.tools.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 处理异步 Toast 消息
 */
final class ToastHandler extends Handler {
	static final int MSGID_TOAST = 0;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSGID_TOAST:
			String str = msg.getData().getString("text");
			// Reusing one Toast replaces the visible text instead of queuing toasts.
			if (ToastManager.handlerToast == null)
				ToastManager.handlerToast = Toast.makeText(ToastManager.context, str, Toast.LENGTH_SHORT);
			else
				ToastManager.handlerToast.setText(str);
			ToastManager.handlerToast.show();
			break;
		}
	}
}
