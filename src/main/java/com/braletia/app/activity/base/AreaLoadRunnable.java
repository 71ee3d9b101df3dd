/*
 * Runs AddressDataManager.loadAreaData on the low-priority thread its constructor starts.
 */
package com.braletia.app.activity.base;

class AreaLoadRunnable implements Runnable{
    final AddressDataManager owner;
    AreaLoadRunnable(AddressDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadAreaData();
    }
}
