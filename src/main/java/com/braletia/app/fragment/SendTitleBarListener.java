/*
 * Handles title bar clicks for the send fragment. The left button finishes the activity stored
 * under "Free_ItemSendActivity" in the shared activity stack and removes that key, so a second
 * click finds nothing and does nothing. Both right buttons are no-ops.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

//标题栏点击
class SendTitleBarListener implements TitleBarView.OnTitleClickListener {
	final Free_ItemSendFragment fragment;
	SendTitleBarListener(Free_ItemSendFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onLeftButtonClick(View view) {
		ActivityStack stack = ActivityStack.getInstance();
		if (stack.activities.containsKey("Free_ItemSendActivity")) {
			stack.activities.get("Free_ItemSendActivity").finish();
			stack.activities.remove("Free_ItemSendActivity");
		}
	} 
	@Override
	public void onRightButtonClick(View view) {

	}

	@Override
	public void onRightButton2Click(View view) {

	}

}
