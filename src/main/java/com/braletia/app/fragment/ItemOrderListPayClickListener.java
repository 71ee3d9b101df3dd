/*
 * Starts online payment for the statically selected item. The total is the unit price times the
 * count; it is stored as priceText and passed to FragmentOnlinepayment.setPrePayInfo.
 */
package com.braletia.app.fragment;

import android.content.Intent;
import android.view.View;

import com.braletia.app.activity.Home_ItemOrderListActivity;
import com.braletia.app.activity.OnlinePaymentActivity;
import com.braletia.app.model.childer.ItemData;

class ItemOrderListPayClickListener implements View.OnClickListener {
    final Home_ItemOrderListFragment fragment;

    ItemOrderListPayClickListener(Home_ItemOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ItemData item = Home_ItemOrderListActivity.selectedItem;
        // This is float arithmetic: a price of 12.5 and a count of 3 give 37.5, stored as the text
        // "37.5".
        fragment.priceText = String.valueOf(item.getPrice().floatValue() * (float) fragment.count);
        FragmentOnlinepayment.setPrePayInfo(item, null, fragment.count, item.getPrice().floatValue() * (float) fragment.count, null);
        Intent intent = new Intent(fragment.getActivity(), OnlinePaymentActivity.class);
        // Because the activity starts it, the result returns to that activity under
        // OnlinePaymentActivity.requestCode.
        fragment.getActivity().startActivityForResult(intent, OnlinePaymentActivity.requestCode);
    }
}
