/*
 * Runs off the main thread and posts message 2 to the order fragment's pay handler with Boolean
 * true as its obj; the handler reads that flag and, when it is true, goes on to request the order.
 */
package com.braletia.app.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class OrderPayCheckRunnable implements Runnable {
	final Free_ItemOrderListFragment fragment;
	OrderPayCheckRunnable(Free_ItemOrderListFragment fragment){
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
