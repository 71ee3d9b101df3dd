/*
 * Opens the product detail screen behind an order row. Only an item whose itemsstatus is 1 opens;
 * any other value, including null, shows a toast instead. The intent carries the item id and the
 * whole order serialized to JSON with Gson. isfree chooses the screen: above zero opens
 * Home_ItemDetailActivity, otherwise Free_ItemDetailActivity.
 */
package com.braletia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.huimeic.www.R;
import com.braletia.app.activity.Free_ItemDetailActivity;
import com.braletia.app.activity.Home_ItemDetailActivity;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.model.ex.basic.DOrderListItem;
import com.braletia.app.tools.AndroidUtils;

class OrderDetailClickListener implements android.view.View.OnClickListener {

    final OrderListAdapter owner;
    final DOrderListItem item;

    OrderDetailClickListener(OrderListAdapter owner, DOrderListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.itemsstatus != null && item.itemsstatus.intValue() == 1) {
            Intent intent;
            // Both branches build the same intent and differ only in the target class.
            if (item.isfree > 0) {
                intent = new Intent();
                intent.putExtra("itemid", item.itemid);
                String json = (new Gson()).toJson(item);
                intent.putExtra("itemjson", json);
                AndroidUtils.startActivityWithIntent((Activity) owner.context, Home_ItemDetailActivity.class, intent,
                        0, 0);
            } else {
                intent = new Intent();
                intent.putExtra("itemid", item.itemid);
                String json = (new Gson()).toJson(item);
                intent.putExtra("itemjson", json);
                AndroidUtils.startActivityWithIntent((Activity) owner.context, Free_ItemDetailActivity.class, intent,
                        0, 0);
            }
        } else {
            ToastUtils.show(R.string.itemsstatus_delor);
        }
    }
}
