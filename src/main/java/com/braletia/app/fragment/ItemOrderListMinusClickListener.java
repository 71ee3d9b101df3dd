/*
 * Decrements the order quantity and refreshes price and count, but never below 1. For example, a
 * count of 2 becomes 1, and a click at 1 is ignored.
 */
package com.braletia.app.fragment;

import android.view.View;

class ItemOrderListMinusClickListener implements View.OnClickListener {
    final Home_ItemOrderListFragment fragment;

    ItemOrderListMinusClickListener(Home_ItemOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.count > 1) {
            fragment.count--;
            fragment.refreshPriceCount();
        }

    }
}
