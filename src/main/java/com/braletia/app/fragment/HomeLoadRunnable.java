/*
 * Runnable that requests the home tab's items for the owner's current pageNum and categoryId,
 * which may be null.
 */
package com.braletia.app.fragment;

class HomeLoadRunnable implements Runnable {
	
	final Tab_HomeFragment owner;

	HomeLoadRunnable(Tab_HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.requestItems(owner.pageNum, owner.categoryId);

	}

}
