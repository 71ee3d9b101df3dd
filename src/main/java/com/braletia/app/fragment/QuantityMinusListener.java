/*
 * Lowers quantity by one per click but never below 1. For example, 3 becomes 2 and the prices
 * refresh, while at 1 nothing changes and nothing is refreshed.
 */
package com.braletia.app.fragment;

import android.view.View;

class QuantityMinusListener implements View.OnClickListener {
    final Home_ItemOrderListFragment_2Pay fragment;

    QuantityMinusListener(Home_ItemOrderListFragment_2Pay fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.quantity > 1) {
            fragment.quantity--;
            fragment.refreshPriceViews();
        }
    }
}
