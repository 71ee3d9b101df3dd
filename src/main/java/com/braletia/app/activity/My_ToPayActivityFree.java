/*
 * Pay screen for free goods: shows the my_2pay_freegoods layout, registers under the key
 * My_ToPayActivityFree in the shared ActivityStack map, closes through that key on back, and
 * finishes itself when the online payment screen reports success.
 */
package com.braletia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.model.ex.basic.DOrderListItem;

public class My_ToPayActivityFree extends BaseFragmentActivity implements
		ActivityCallback {

	/**
	 * Static, so one order item is shared by every instance and outlives each; it starts as null.
	 */
	public static DOrderListItem orderItem = null;

	@Override
	public void initData() {
		setContentView(R.layout.my_2pay_freegoods);
		ActivityStack as = ActivityStack.getInstance();
		// Any entry an earlier instance left under this key is dropped, so the key refers to this
		// instance.
		if (as.activities.containsKey("My_ToPayActivityFree")) {
			as.activities.remove("My_ToPayActivityFree");
		}
		as.activities.put("My_ToPayActivityFree", this);

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initListeners() {

	}

	/*
	 * 当点击androidphone的返回键时触发此函数
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same key as initData; the superclass handler still runs and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity("My_ToPayActivityFree");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewClicked(int viewId) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass handles the result first, before this page may finish.
		super.onActivityResult(requestCode, resultCode, data);

		// payment finished successfully: close this page
		if (requestCode == OnlinePaymentActivity.requestCode) {
			// Example: request code 1000 (the current OnlinePaymentActivity.requestCode) with
			// RESULT_OK finishes this page; RESULT_CANCELED or any other request code leaves it
			// open.
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		}
	}
}
