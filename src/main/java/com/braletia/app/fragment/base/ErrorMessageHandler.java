/*
 * Handler owned by BaseFragment that passes the String obj of what-1111 messages to
 * handlerErrorMessage(String), which shows it as a toast; all other codes are ignored.
 */
package com.braletia.app.fragment.base;

import android.os.Handler;
import android.os.Message;

class ErrorMessageHandler extends Handler {
	final BaseFragment fragment;
	ErrorMessageHandler(BaseFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		// 1111: 错误提示消息
		if(msg.what == 1111){
			fragment.handlerErrorMessage((String) msg.obj);
		}
	}
}
