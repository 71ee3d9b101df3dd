/*
 * Runs off the main thread and posts message 2 to the two-pay fragment's pay handler with Boolean
 * true as obj; the handler takes that as the installed flag and starts ali_pay.
 */
package com.braletia.app.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class TwoPayCheckRunnable implements Runnable {
	final Free_ItemOrderListFragment_2Pay fragment;
	TwoPayCheckRunnable(Free_ItemOrderListFragment_2Pay fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask payTask = new PayTask(fragment.getActivity());
		Message msg = new Message();
		msg.what = 2;
		msg.obj = true;

		fragment.payHandler.sendMessage(msg);
		
	}
}
