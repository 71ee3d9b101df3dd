/*
 * Calls loadPage with the fragment's pageNum, read when run() executes rather than at
 * construction.
 */
package com.braletia.app.fragment;

class OrderLoadRunnable implements Runnable {
    final My_OrderFragment fragment;

    OrderLoadRunnable(My_OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadPage(fragment.pageNum);
    }
}
