/*
 * Handles title bar clicks for the two-pay fragment. The left button finishes the activity
 * registered as "My_ToPayActivityFree" in the shared activity stack and deletes that key, and
 * nothing happens if the key is absent. The right buttons are left empty.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

//标题栏
class TwoPayTitleBarListener implements TitleBarView.OnTitleClickListener {
	final Free_ItemOrderListFragment_2Pay fragment;
	TwoPayTitleBarListener(Free_ItemOrderListFragment_2Pay fragment){
		this.fragment = fragment;
	}
	@Override
	public void onLeftButtonClick(View view) {
		ActivityStack stack = ActivityStack.getInstance();
		if (stack.activities.containsKey("My_ToPayActivityFree")) {
			stack.activities.get("My_ToPayActivityFree").finish();
			stack.activities.remove("My_ToPayActivityFree");
		}
	}

	@Override
	public void onRightButtonClick(View view) {

	}

	@Override
	public void onRightButton2Click(View view) {

	}

}
