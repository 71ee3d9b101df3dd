/*
 * On a pay-button click, stores the order total as text in priceInput, then starts one of two
 * payment flows chosen by the static orderItem's payflag.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.activity.My_ToPayActivityNotFree;
import com.braletia.app.model.ex.basic.DOrderListItem;

class PayButtonClickListener implements View.OnClickListener {
    final Home_ItemOrderListFragment_2Pay fragment;

    PayButtonClickListener(Home_ItemOrderListFragment_2Pay fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DOrderListItem item = My_ToPayActivityNotFree.orderItem;
        // Total = price × quantity + shipping, with null shipping counted as 0. Price 10, quantity
        // 2 and shipping 5 give "25.0".
        fragment.priceInput = String.valueOf((item.price * fragment.quantity) + (item.shippingcost != null ? item.shippingcost.floatValue() : 0.0f));
        // A payflag of 1 builds the request and then sends it; any other value goes to ali_pay.
        // payflag must not be null.
        if (My_ToPayActivityNotFree.orderItem.payflag.longValue() == 1) {
            fragment.buildPayRequest();
            fragment.sendWeixinPay();
            return;
        }
        fragment.ali_pay();
    }
}
