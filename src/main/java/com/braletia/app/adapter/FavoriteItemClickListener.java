/*
 * Forwards a click to the adapter's fragment, passing the FavoriteData stored as the clicked
 * view's tag.
 */
package com.braletia.app.adapter;

import android.view.View;

import com.braletia.app.model.childer.FavoriteData;

/**
 * 收藏项点击处理
 *
 */
class FavoriteItemClickListener implements View.OnClickListener {

    private final FavoriteAdapter adapter;

    /**
     * 构造器，构造一个点击监听器
     *
     */
    FavoriteItemClickListener(FavoriteAdapter mAdapter) {
    	this.adapter = mAdapter;
    }

    /**
     * The clicked view's tag must be a FavoriteData, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
       (adapter.fragment).doClickItem((FavoriteData)v.getTag());
    }
}
