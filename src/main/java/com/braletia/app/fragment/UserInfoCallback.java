/*
 * HTTP callback for user info. On success it saves the returned Erc to the session and posts a
 * refresh to the owner; all error callbacks are ignored.
 */
package com.braletia.app.fragment;

import com.braletia.app.model.Erc;
import com.braletia.app.callback.HttpResponseCallback;
import com.braletia.app.tools.utils.UserSession;

class UserInfoCallback implements HttpResponseCallback {
	
	final Tab_MyFragment owner;

	UserInfoCallback(Tab_MyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object obj, int id) {
		Erc result = (Erc) obj;
		// A null result is ignored, leaving both the session and the screen unchanged.
		if (result != null) {
			// 更新session中用户信息
			UserSession.saveLoginSession(result);
			// The refresh runs through the owner's mainHandler only after the session has been
			// updated, so the reload reads the new data.
			owner.mainHandler.post(new UserInfoRefreshRunnable(this));
		}

	}

	@Override
	public void onNetError(String error) {

	}

	@Override
	public void onSystemError(String msg) {

	}

	@Override
	public void onError(String msg, int id) {

	}

}
