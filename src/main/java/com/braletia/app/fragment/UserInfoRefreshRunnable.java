/*
 * Runnable that reloads the profile tab and then broadcasts an AUTO_LOGINED event to the app.
 */
package com.braletia.app.fragment;

import com.braletia.hmc.HmcApp;

class UserInfoRefreshRunnable implements Runnable {
	
	final UserInfoCallback owner;

	UserInfoRefreshRunnable(UserInfoCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.reLoadData();
		HmcApp.EventMessage message = new HmcApp.EventMessage(HmcApp.EventType.AUTO_LOGINED, 0, 0, null);
		HmcApp.sInstance.sendEvent(message);
	}

}
