/*
 * Title bar listener for the post-adding screen. The left button closes the Sns_AddActivity entry,
 * and the second right button validates the draft before submitting it.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.tools.view.TitleBarView;

class SnsAddTitleBarListener implements TitleBarView.OnTitleClickListener {
	
	final Sns_AddFragment owner;

	SnsAddTitleBarListener(Sns_AddFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLeftButtonClick(View view) {
		ActivityStack activityStack = ActivityStack.getInstance();
		// The finish and the removal happen only when the key exists, so a repeated click does
		// nothing.
		if (activityStack.activities.containsKey("Sns_AddActivity")) {
			activityStack.activities.get("Sns_AddActivity").finish();
			activityStack.activities.remove("Sns_AddActivity");
		}

	}

	@Override
	public void onRightButtonClick(View view) {

	}

	@Override
	public void onRightButton2Click(View view) {
		// The topic text is checked first and then the first image, and each failure shows its own
		// toast; submitPost runs only when both checks pass.
		if (owner.contentInput.getText().length() <= 0) {
			ToastUtils.showToast("请输入话题");
			return;
		} else if (owner.firstImagePath == null) {
			ToastUtils.showToast("请至少选择1张图片");
			return;
		} else {
			owner.submitPost();
		}

	}

}
