/*
 * Handles a click on a favorite entry by opening an item detail screen or showing a toast. The
 * listener reads the status and free flag of the FavoriteData it was built with. It serializes
 * that object to JSON with Gson and passes it, with the item id, in an Intent. The Intent is
 * launched from the adapter's context cast to Activity.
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
import com.braletia.app.model.childer.FavoriteData;
import com.braletia.app.tools.AndroidUtils;

/**
 * 商品详情处理
 *
 */
class FavoriteClickListener implements View.OnClickListener {

    private final FavoriteAdapter adapter;

    private final FavoriteData favorite;

    /**
     * 构造器，构造一个点击监听器
     *
     */
    FavoriteClickListener(FavoriteAdapter mAdapter, FavoriteData favorite) {
    	this.adapter = mAdapter;
    	this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
    	// A null status counts as 0, so only a status of exactly 1 opens a detail screen; any
    	// other value shows the deleted-item toast.
    	int status = favorite.getItemsstatus() != null ? favorite.getItemsstatus() : 0;
    	if(status == 1) {
    		// A null free flag counts as 0; any positive value takes this branch to
    		// Home_ItemDetailActivity, while zero or a negative value goes to
    		// Free_ItemDetailActivity.
    		int isfree = favorite.getIsfree() != null ? favorite.getIsfree() : 0;
    		if(isfree > 0) {
	    		Intent intent = new Intent();
	    		intent.putExtra("itemid", favorite.getItemid());
	    		String json = new Gson().toJson(favorite);
	    		intent.putExtra("itemjson", json);
	    		
	    		// The cast requires adapter.context to be an Activity; both branches send the same
	    		// "itemid" and "itemjson" extras and differ only in the target screen.
	    		AndroidUtils.startActivityWithIntent((Activity)adapter.context, Home_ItemDetailActivity.class, intent, 0, 0);
    		}
    		else {
    			Intent intent = new Intent();
	    		intent.putExtra("itemid", favorite.getItemid());
	    		String json = new Gson().toJson(favorite);
	    		intent.putExtra("itemjson", json);
	    		
	    		AndroidUtils.startActivityWithIntent((Activity)adapter.context, Free_ItemDetailActivity.class, intent, 0, 0);  	
    		}		
    	}
    	else {
    		//商品已刪除
    		ToastUtils.show(R.string.itemsstatus_delor);
    	}
    }
}
