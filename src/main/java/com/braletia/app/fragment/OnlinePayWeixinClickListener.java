/*
 * Forwards a tap on its view to the owning payment fragment as selectPayChannel(true), while the
 * Alipay listener passes false.
 */
package com.braletia.app.fragment;

import android.view.View;

class OnlinePayWeixinClickListener implements View.OnClickListener {
	
	final FragmentOnlinepayment owner;

	OnlinePayWeixinClickListener(FragmentOnlinepayment owner) {
		this.owner = owner;
	}

	/**
	 * Passes true to selectPayChannel.
	 */
	@Override
	public void onClick(View v) {
		this.owner.selectPayChannel(true);

	}

}
