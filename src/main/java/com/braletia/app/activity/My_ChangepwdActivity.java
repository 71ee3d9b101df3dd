/*
 * Screen that shows the my_changepwd_view layout and registers itself in the shared ActivityStack
 * map under the key My_ChangepwdActivity, the same key it passes to closeActivity when back is
 * pressed.
 */
package com.braletia.app.activity;

import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;

public class My_ChangepwdActivity extends BaseFragmentActivity implements
		ActivityCallback {

	@Override
	public void initData() {
		setContentView(R.layout.my_changepwd_view);
		ActivityStack as = ActivityStack.getInstance();
		// Removing first means a stale entry from an earlier instance of this screen never stays
		// under the key.
		if (as.activities.containsKey("My_ChangepwdActivity")) {
			as.activities.remove("My_ChangepwdActivity");
		}
		as.activities.put("My_ChangepwdActivity", this);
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
		// The key matches the one put in initData; the event then still goes to the superclass
		// handler, whose result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity("My_ChangepwdActivity");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewClicked(int viewId) {

	}

}
