/*
 * Opens the detail screen for a tapped business row, or shows a toast when the item's itemsstatus
 * is not 1. The item is passed along as its itemid and also in full as Gson JSON under the key
 * itemjson.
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
import com.braletia.app.model.ex.basic.DBusinessListItem;
import com.braletia.app.tools.AndroidUtils;

class BusinessItemClickListener implements View.OnClickListener {
	final BusinessListAdapter adapter;
	final DBusinessListItem item;

	BusinessItemClickListener(BusinessListAdapter adapter, DBusinessListItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A null itemsstatus is treated like any value other than 1 and ends in the toast.
		if (item.itemsstatus!=null&&item.itemsstatus.intValue() == 1) {
			// An isfree above 0 starts Home_ItemDetailActivity, and 0 or less starts
			// Free_ItemDetailActivity; both get the same two extras.
			if (item.isfree.intValue()>0) {
				Intent intent = new Intent();
				intent.putExtra("itemid", item.itemid);

				Gson gson = new Gson();
				String json = gson.toJson(item);
				intent.putExtra("itemjson", json);
				// The adapter's context is cast to Activity, so the adapter must be built with an
				// Activity.
				AndroidUtils.startActivityWithIntent((Activity)adapter.context,Home_ItemDetailActivity.class, intent, 0, 0);
			}
			else {
				Intent intent = new Intent();
				intent.putExtra("itemid", item.itemid);
				Gson gson = new Gson();
				String json = gson.toJson(item);
				intent.putExtra("itemjson", json);
				AndroidUtils.startActivityWithIntent((Activity)adapter.context,Free_ItemDetailActivity.class, intent, 0, 0);
			}
		}
		else {
			ToastUtils.show(R.string.itemsstatus_delor);
			return;
		}

	}
}
