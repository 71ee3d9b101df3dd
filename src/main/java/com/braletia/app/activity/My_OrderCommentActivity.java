/*
 * Screen that shows the my_buying_comment layout and registers itself in the shared ActivityStack
 * map under the key My_OrderCommentActivity, the same key it passes to closeActivity when back is
 * pressed.
 */
package com.braletia.app.activity;

import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.model.ex.basic.DOrderListItem;

public class My_OrderCommentActivity extends BaseFragmentActivity implements
		ActivityCallback {

	/**
	 * Static, so a single order item is shared by every instance of this screen and outlives each
	 * one; it starts as null.
	 */
	public static DOrderListItem orderItem = null;

	@Override
	public void initData() {
		setContentView(R.layout.my_buying_comment);
		ActivityStack as = ActivityStack.getInstance();
		// Any entry an earlier instance left under this key is dropped, so the key refers to this
		// instance.
		if (as.activities.containsKey("My_OrderCommentActivity")) {
			as.activities.remove("My_OrderCommentActivity");
		}
		as.activities.put("My_OrderCommentActivity", this);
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
		// The key matches the one put in initData; the superclass handler still runs and its
		// result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity("My_OrderCommentActivity");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewClicked(int viewId) {
		
	}


}
