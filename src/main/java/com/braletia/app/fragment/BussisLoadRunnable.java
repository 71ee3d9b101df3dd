/*
 * Calls requestList with the fragment's pageNum, read when run() executes rather than at
 * construction.
 */
package com.braletia.app.fragment;

class BussisLoadRunnable implements Runnable {
    final My_BussisFragment fragment;

    BussisLoadRunnable(My_BussisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestList(fragment.pageNum);
    }
}
