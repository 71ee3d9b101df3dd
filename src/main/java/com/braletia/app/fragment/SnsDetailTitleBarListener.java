/*
 * Title bar listener for the post detail screen; only the left button acts, closing the activity
 * registered as Sns_DetailActivity.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

class SnsDetailTitleBarListener implements TitleBarView.OnTitleClickListener {
	
	final Sns_DetailFragment owner;

	SnsDetailTitleBarListener(Sns_DetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLeftButtonClick(View view) {
		ActivityStack stack = ActivityStack.getInstance();
		// The activity is finished and its entry removed only when the key is present, so a later
		// click finds nothing and returns.
		if (stack.activities.containsKey("Sns_DetailActivity")) {
			stack.activities.get("Sns_DetailActivity").finish();
			stack.activities.remove("Sns_DetailActivity");
		}
	}

	@Override
	public void onRightButtonClick(View view) {

	}

	@Override
	public void onRightButton2Click(View view) {

	}

}
