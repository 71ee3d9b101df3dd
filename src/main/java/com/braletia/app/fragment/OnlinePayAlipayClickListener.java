/*
 * Forwards a tap on its view to the owning payment fragment as selectPayChannel(false), while the
 * Weixin listener passes true.
 */
package com.braletia.app.fragment;

import android.view.View;

class OnlinePayAlipayClickListener implements View.OnClickListener {
	
	final FragmentOnlinepayment owner;

	OnlinePayAlipayClickListener(FragmentOnlinepayment owner) {
		this.owner = owner;
	}

	/**
	 * Passes false to selectPayChannel.
	 */
	@Override
	public void onClick(View v) {
		this.owner.selectPayChannel(false);

	}

}
