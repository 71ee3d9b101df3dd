/*
 * Raises the order quantity by one and refreshes price and count. Unlike the minus button, it has
 * no upper limit.
 */
package com.braletia.app.fragment;

import android.view.View;

class ItemOrderListPlusClickListener implements View.OnClickListener {
    final Home_ItemOrderListFragment fragment;

    ItemOrderListPlusClickListener(Home_ItemOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.count++;
        fragment.refreshPriceCount();
    }
}
