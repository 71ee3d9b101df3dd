/*
 * Raises quantity by one with no upper limit, then calls refreshPriceViews so the shown prices
 * follow the new count.
 */
package com.braletia.app.fragment;

import android.view.View;

class QuantityPlusListener implements View.OnClickListener {
    final Home_ItemOrderListFragment_2Pay fragment;

    QuantityPlusListener(Home_ItemOrderListFragment_2Pay fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.quantity++;
        fragment.refreshPriceViews();
    }
}
