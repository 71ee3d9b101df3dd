/*
 * Screen that shows the sns_detail_view layout and registers itself in the shared ActivityStack
 * map under the key Sns_DetailActivity, the same key it passes to closeActivity when back is
 * pressed.
 */
package com.braletia.app.activity;

import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.model.childer.SnsData;

public class Sns_DetailActivity extends BaseFragmentActivity implements
		ActivityCallback {

	/**
	 * Static, so one value is shared by every instance of this screen and outlives each; it starts
	 * as null.
	 */
	public static SnsData snsData = null;

	@Override
	public void initData() {
		setContentView(R.layout.sns_detail_view);
		ActivityStack as = ActivityStack.getInstance();
		// Any entry an earlier instance left under this key is dropped, so the key refers to this
		// instance.
		if (as.activities.containsKey("Sns_DetailActivity")) {
			as.activities.remove("Sns_DetailActivity");
		}
		as.activities.put("Sns_DetailActivity", this);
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
			closeActivity("Sns_DetailActivity");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewClicked(int viewId) {
	}
}
