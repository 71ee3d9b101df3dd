/*
 * Opens Free_ItemDetailActivity for the ItemData given at construction when the item's icon area
 * is clicked. It puts the item id under "itemid" and the whole item, serialized by Gson, under
 * "itemjson". It then starts the screen through AndroidUtils from the adapter's context, which
 * must be an Activity for the cast to succeed.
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
 * 点击商品图片，打开免费商品详情
 *
 */
class FreeItemClickListener implements View.OnClickListener {

    /**
     * 商品数据
     */
    private final ItemData item;
    private final FreeItemAdapter adapter;

    /**
     * 构造器，构造一个点击监听器
     *
     */
    FreeItemClickListener(FreeItemAdapter mAdapter, ItemData item) {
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
