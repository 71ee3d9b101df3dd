/*
 * When the category popup is dismissed, resets the owner's category arrow to the icon_ct_up image
 * and sets categoryArrowDown to true.
 */
package com.braletia.app.fragment;

import android.widget.PopupWindow;

import com.huimeic.www.R;

class HomeCategoryPopupDismissListener implements PopupWindow.OnDismissListener {
	
	final Tab_HomeFragment owner;

	HomeCategoryPopupDismissListener(Tab_HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.categoryArrow
				.setImageDrawable(owner.getResources().getDrawable(R.drawable.icon_ct_up));
		owner.categoryArrowDown = true;

	}

}
