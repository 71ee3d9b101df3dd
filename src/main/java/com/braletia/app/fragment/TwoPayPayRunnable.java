/*
 * Calls PayTask.pay with the two-pay fragment's order string on a background thread, because the
 * call blocks until the payment screen returns. The resulting string is posted to the fragment's
 * pay handler as message 1 for status parsing.
 */
package com.braletia.app.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class TwoPayPayRunnable implements Runnable {
	final Free_ItemOrderListFragment_2Pay fragment;
	final String orderInfo;
	TwoPayPayRunnable(Free_ItemOrderListFragment_2Pay fragment,String orderInfo){
		this.fragment = fragment;
		this.orderInfo = orderInfo;
	}
	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(fragment.getActivity());
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo, true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		fragment.payHandler.sendMessage(msg);

	}
}
