package com.braletia.app.fragment.base;

import android.os.Handler;
import android.os.Message;

class ErrorMessageHandler extends Handler {
	final BaseFragment fragment;
	ErrorMessageHandler(BaseFragment BaseFragment){
		this.fragment = BaseFragment;
	}
	@Override
	public void handleMessage(Message msg) {
		// 1111: 错误提示消息
		if(msg.what == 1111){
			fragment.handlerErrorMessage((String) msg.obj);
		}
	}
}
