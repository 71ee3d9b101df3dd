package com.braletia.app.fragment;

import android.view.View;

class OnlinePayOptionFalseClickListener implements View.OnClickListener {
	
	final FragmentOnlinepayment owner;

	OnlinePayOptionFalseClickListener(FragmentOnlinepayment owner) {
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
