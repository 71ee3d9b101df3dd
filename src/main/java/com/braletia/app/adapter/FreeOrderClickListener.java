/*
 * Checks whether the signed-in user may order a free item and, if so, opens the order screen for
 * it.
 */
package com.braletia.app.adapter;

import android.content.Intent;
import android.view.View;

import com.huimeic.www.R;
import com.braletia.app.activity.Free_ItemOrderListActivity;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.tools.utils.UserSession;

/**
 * 处理免费订单
 *
 */
class FreeOrderClickListener implements View.OnClickListener {

    /**
     * 商品数据
     */
    private final ItemData item;
    private final FreeItemAdapter adapter;

    /**
     * 构造器，构造一个点击监听器
     *
     */
    FreeOrderClickListener(FreeItemAdapter mAdapter, ItemData item) {
    	this.adapter = mAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
    	// The checks run in order: not logged in, then fewer points than the item's score, then no
    	// contact info. Each failure shows its own toast and stops there.
    	if(!UserSession.isLoggedIn()) {
			ToastUtils.show(R.string.not_login);
		}
		else {
			// 检查用户积分和联系信息
			
			if(UserSession.getUserData().getScore() < item.getScore()) {
				ToastUtils.show(R.string.score_not_enough);
			}
			else if(UserSession.getUserData().getHavconcatinfo() <= 0) {
				ToastUtils.show(R.string.pls_update_contactinfo);
			}
			else {
				// 跳转到结算
				Free_ItemOrderListActivity.selectedItem = item;
	            Intent intent = new Intent(adapter.context, Free_ItemOrderListActivity.class);
	            adapter.context.startActivity(intent);
	      
			}
		}
    }
}
