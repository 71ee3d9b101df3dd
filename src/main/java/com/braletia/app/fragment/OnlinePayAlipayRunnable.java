/*
 * Runs one Alipay payment with the given order string on whatever thread executes it, then posts
 * the raw result string to the owner's payHandler.
 */
package com.braletia.app.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class OnlinePayAlipayRunnable implements Runnable {
	
	final FragmentOnlinepayment owner;
	final String payParams;

	OnlinePayAlipayRunnable(FragmentOnlinepayment owner, String payParams) {
		this.owner = owner;
		this.payParams = payParams;
	}

	/**
	 * PayTask.pay blocks until the payment flow ends, so this must run off the main thread; the
	 * result reaches payHandler as what 1.
	 */
	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(owner.getActivity());
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payParams, true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		// The handler delivers the result on its own looper thread, not on this worker.
		owner.payHandler.sendMessage(msg);

	}


}
