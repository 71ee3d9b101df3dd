/*
 * Confirm click for online payment that starts either a WeChat or an Alipay order through the
 * owner.
 */
package com.braletia.app.fragment;

import android.view.View;

class OnlinePayConfirmClickListener implements View.OnClickListener {
	
	final FragmentOnlinepayment owner;

	OnlinePayConfirmClickListener(FragmentOnlinepayment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Without payInfo or its item, the click does nothing.
		if (FragmentOnlinepayment.payInfo == null || FragmentOnlinepayment.payInfo.item == null) {
			return;
		}
		// The choice depends only on whether the static listFragment is non-null.
		if (FragmentOnlinepayment.listFragment != null) {
			// 微信支付
			owner.requestWeixinOrder();
		} else {
			owner.requestAlipayOrder();
		}
	}

}
