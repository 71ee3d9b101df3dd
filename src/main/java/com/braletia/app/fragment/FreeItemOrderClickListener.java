/*
 * Click handler for ordering a free item. It checks, in order, that the user is logged in, has
 * enough score and has contact info. The first failing check shows its toast and stops; only when
 * all three pass does it open the order list activity for the owner's item.
 */
package com.braletia.app.fragment;

import android.content.Intent;
import android.view.View;

import com.huimeic.www.R;
import com.braletia.app.activity.Free_ItemOrderListActivity;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.tools.utils.UserSession;

class FreeItemOrderClickListener implements View.OnClickListener {
	
	final Free_ItemDetailFragment owner;

	FreeItemOrderClickListener(Free_ItemDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (!UserSession.isLoggedIn()) {
			ToastUtils.showToast(R.string.not_login);
			return;
		}
		// 查看积分是否足够
		if (UserSession.getUserData().getScore() < owner.itemData.getScore()) {
			// Example: a user with 50 points ordering an item that costs 80 stops here, while
			// equal scores pass.
			ToastUtils.showToast(R.string.score_not_enough);
			return;
		}
		// 查看是否更新过个人信息
		if (UserSession.getUserData().getHavconcatinfo() <= 0) {
			ToastUtils.showToast(R.string.pls_update_contactinfo);
			return;
		}
		// 跳转
		Free_ItemOrderListActivity.selectedItem = owner.itemData;
		Intent intent = new Intent(owner.context, Free_ItemOrderListActivity.class);
		owner.context.startActivity(intent);

	}

}
