/*
 * Runnable that loads the local tab's shop page for the owner's current pageNum.
 */
package com.braletia.app.fragment;

class LocalLoadRunnable implements Runnable {
	
	final Tab_LocalFragment owner;

	LocalLoadRunnable(Tab_LocalFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadShoperPage(owner.pageNum);

	}

}
