package com.braletia.app.fragment;

import android.view.View;

class OnlinePayOptionTrueClickListener implements View.OnClickListener {
	
	final FragmentOnlinepayment owner;

	OnlinePayOptionTrueClickListener(FragmentOnlinepayment owner) {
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
