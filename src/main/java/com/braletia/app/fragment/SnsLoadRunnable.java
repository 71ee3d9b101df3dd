/*
 * Runnable that loads the social tab page for the owner's currentPage.
 */
package com.braletia.app.fragment;

class SnsLoadRunnable implements Runnable {
	
	final Tab_SnsFragment owner;

	SnsLoadRunnable(Tab_SnsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadPage(owner.currentPage);
	}


}
