/*
 * Calls requestList with the fragment's pageNum, which is read at run time rather than when the
 * runnable is built.
 */
package com.braletia.app.fragment;

class FavoriteLoadRunnable implements Runnable {
    final My_FavoriteFragment fragment;

    FavoriteLoadRunnable(My_FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestList(fragment.pageNum);
    }
}
