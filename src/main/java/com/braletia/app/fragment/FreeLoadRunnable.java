/*
 * Runnable that requests the free tab's items for the owner's current pageIndex.
 */
package com.braletia.app.fragment;

class FreeLoadRunnable implements Runnable {
	
	final Tab_FreeFragment owner;

	FreeLoadRunnable(Tab_FreeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.requestItems(owner.pageIndex);

	}

}
