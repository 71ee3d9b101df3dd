/*
 * Opens Free_ItemDetailActivity for one free item when its name area in FreeItemAdapter is
 * clicked. It sends the item id as "itemid" and the item's Gson JSON as "itemjson". The adapter's
 * context is cast to Activity to start the screen.
 */
package com.braletia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.braletia.app.activity.Free_ItemDetailActivity;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.tools.AndroidUtils;

/**
 * 商品详情
 *
 */
class ItemDetailClickListener implements View.OnClickListener {
    
	private final ItemData item;
    private final FreeItemAdapter adapter;

    /**
     * 构造器，构造一个点击监听器
     *
     */
    ItemDetailClickListener(FreeItemAdapter mAdapter, ItemData item) {
    	this.adapter = mAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
    	Intent intent = new Intent();
		intent.putExtra("itemid", item.getItemid());
		String json = new Gson().toJson(item);
		intent.putExtra("itemjson", json);
		
		AndroidUtils.startActivityWithIntent((Activity)adapter.context, Free_ItemDetailActivity.class, intent, 0, 0);
 	
    }
}
