/*
 * Shows the picker layout and registers itself in ActivityStack under "PhotoPickerActivity", so
 * other code can find it by that key. The back key closes it by the same key.
 */
package com.braletia.app.activity.util;

import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;

/**
 * Hosts the photo picker (fragment/util/PhotoFragment, declared in photo_picker_view). Started for
 * a result with "isnew" 1, it answers PhotoFragment.RESULT_PICS_OK_CODE with the picked paths.
 */
public class PhotoPickerActivity extends BaseFragmentActivity implements
		ActivityCallback {

	@Override
	public void initData() {
		setContentView(R.layout.photo_picker_view);
		ActivityStack as = ActivityStack.getInstance();
		// Any entry left from an earlier picker is dropped before this one is stored under the
		// key.
		if (as.activities.containsKey("PhotoPickerActivity")) {
			as.activities.remove("PhotoPickerActivity");
		}
		as.activities.put("PhotoPickerActivity", this);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initListeners() {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity("PhotoPickerActivity");
		}
		// closeActivity runs first, and the key still reaches the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewClicked(int viewId) {
	}
}
