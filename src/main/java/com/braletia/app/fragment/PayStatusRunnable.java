/*
 * Runnable that creates a PayTask for the owner's activity and sends a result message to the
 * owner's payHandler, which handles it on that handler's own thread.
 */
package com.braletia.app.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayStatusRunnable implements Runnable {
	
	final FragmentOnlinepayment owner;

	PayStatusRunnable(FragmentOnlinepayment owner) {
		this.owner = owner;
	}

	/**
	 * Always reports what 2 with true to payHandler.
	 */
	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(owner.getActivity());
		Message msg = new Message();
		msg.what = 2;
		msg.obj = true;
		owner.payHandler.sendMessage(msg);
	}


}
