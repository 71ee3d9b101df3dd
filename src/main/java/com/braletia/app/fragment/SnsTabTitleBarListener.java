/*
 * Title bar listener for the social tab; only the second right button acts, opening the
 * post-adding screen for a logged-in user.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.activity.Sns_AddActivity;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.app.tools.view.TitleBarView;

class SnsTabTitleBarListener implements TitleBarView.OnTitleClickListener {
	
	final Tab_SnsFragment owner;

	SnsTabTitleBarListener(Tab_SnsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLeftButtonClick(View view) {


	}

	@Override
	public void onRightButtonClick(View view) {

	}

	@Override
	public void onRightButton2Click(View view) {
		// A logged-out user gets a login toast and no screen is opened; the toast call is the
		// async variant.
		if (UserSession.isLoggedIn()) {
			AndroidUtils.startActivityAndFinish(owner.getActivity(), Sns_AddActivity.class, 0, 0);
		} else {
			ToastManager.showToastAsync("请先登录示例商店");
		}


	}

}
