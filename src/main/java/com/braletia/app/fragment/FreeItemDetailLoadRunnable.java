/*
 * Runnable that, when run, only calls the owning free item detail fragment's requestItemDetail.
 */
package com.braletia.app.fragment;

class FreeItemDetailLoadRunnable implements Runnable {
	
	final Free_ItemDetailFragment owner;

	FreeItemDetailLoadRunnable(Free_ItemDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.requestItemDetail();

	}

}
