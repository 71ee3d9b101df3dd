/*
 * Screen that shows the my_setpos_view layout and registers itself in the shared ActivityStack map
 * under the key My_SetposActivity, the same key it passes to closeActivity when back is pressed.
 */
package com.braletia.app.activity;

import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;

public class My_SetposActivity extends BaseFragmentActivity implements
		ActivityCallback {

	@Override
	public void initData() {
		setContentView(R.layout.my_setpos_view);
		ActivityStack as = ActivityStack.getInstance();
		// Any entry an earlier instance left under this key is dropped, so the key refers to this
		// instance.
		if (as.activities.containsKey("My_SetposActivity")) {
			as.activities.remove("My_SetposActivity");
		}
		as.activities.put("My_SetposActivity", this);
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
		// The key matches the one put in initData; every key, back included, still reaches the
		// superclass handler, whose result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity("My_SetposActivity");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewClicked(int viewId) {

	}
}
