/*
 * When the order-by popup is dismissed, resets the owner's arrow to the down image and sets
 * orderByDescending to true.
 */
package com.braletia.app.fragment;

import android.widget.PopupWindow;

import com.huimeic.www.R;

class HomeOrderPopupDismissListener implements PopupWindow.OnDismissListener {
	
	final Tab_HomeFragment owner;

	HomeOrderPopupDismissListener(Tab_HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.orderByArrow.setImageDrawable(owner.getResources().getDrawable(
				R.drawable.icon_orderby_down));
		owner.orderByDescending = true;

	}

}
