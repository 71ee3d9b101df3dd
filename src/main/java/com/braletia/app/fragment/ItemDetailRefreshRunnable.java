/*
 * Calls requestItemDetail on the detail fragment whenever this task is run.
 */
package com.braletia.app.fragment;

class ItemDetailRefreshRunnable implements Runnable {
    final Home_ItemDetailFragment fragment;

    ItemDetailRefreshRunnable(Home_ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestItemDetail();
    }
}
