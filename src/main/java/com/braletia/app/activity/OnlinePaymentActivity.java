/*
 * Online payment screen that shows the onlinepaymentactivity layout, registers under the key
 * OnlinePaymentActivity in the shared ActivityStack map, and closes through that key on back.
 */
package com.braletia.app.activity;

import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.model.childer.ItemData;

public class OnlinePaymentActivity extends BaseFragmentActivity implements
		ActivityCallback {

	/**
	 * Both pay screens compare incoming results against this value, 1000, so a launch for a result
	 * must use the same number; it is a mutable static, so changing it changes what they match.
	 */
	public static int requestCode = 1000;
	/**
	 * Static slot shared by every instance, null until assigned.
	 */
	public static ItemData itemData = null;

	@Override
	public void initData() {
		setContentView(R.layout.onlinepaymentactivity);
		ActivityStack as = ActivityStack.getInstance();
		// Any entry an earlier instance left under this key is dropped, so the key refers to this
		// instance.
		if (as.activities.containsKey("OnlinePaymentActivity")) {
			as.activities.remove("OnlinePaymentActivity");
		}
		as.activities.put("OnlinePaymentActivity", this);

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
		// The key matches the one in initData; the superclass handler still runs and its result is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity("OnlinePaymentActivity");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewClicked(int viewId) {

	}
}
