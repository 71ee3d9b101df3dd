/*
 * Title bar handler whose back button closes the order list activity through ActivityStack. The
 * right buttons do nothing.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

//标题栏
class FreeOrderListTitleBarListener implements TitleBarView.OnTitleClickListener {
	final Free_ItemOrderListFragment fragment;
	FreeOrderListTitleBarListener(Free_ItemOrderListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onLeftButtonClick(View view) {
		ActivityStack stack = ActivityStack.getInstance();
		// If the activity is not registered, the click does nothing. Otherwise the activity is
		// finished and its entry removed, so the map keeps no finished screen.
		if (stack.activities.containsKey("Free_ItemOrderListActivity")) {
			stack.activities.get("Free_ItemOrderListActivity").finish();
			stack.activities.remove("Free_ItemOrderListActivity");
		}
	}

	@Override
	public void onRightButtonClick(View view) {

	}

	@Override
	public void onRightButton2Click(View view) {

	}

}
