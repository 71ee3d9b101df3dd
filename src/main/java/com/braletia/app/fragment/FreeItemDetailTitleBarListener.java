/*
 * Title bar listener for the free item detail screen; only the left button does anything, closing
 * the activity registered as Free_ItemDetailActivity.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

class FreeItemDetailTitleBarListener implements TitleBarView.OnTitleClickListener {
	
	final Free_ItemDetailFragment owner;

	FreeItemDetailTitleBarListener(Free_ItemDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLeftButtonClick(View view) {
		ActivityStack stack = ActivityStack.getInstance();
		// The activity is finished and its entry removed only when the key is present, so a second
		// click after removal does nothing.
		if (stack.activities.containsKey("Free_ItemDetailActivity")) {
			stack.activities.get("Free_ItemDetailActivity").finish();
			stack.activities.remove("Free_ItemDetailActivity");
		}

	}

	@Override
	public void onRightButtonClick(View view) {

	}

	@Override
	public void onRightButton2Click(View view) {

	}

}
