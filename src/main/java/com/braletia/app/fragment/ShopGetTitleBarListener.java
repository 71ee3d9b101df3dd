/*
 * Handles title bar clicks for the shop-get fragment. A left click looks up
 * "Free_ItemShopGetActivity" in the shared activity stack, finishes that activity and removes the
 * entry, so repeated clicks are harmless once the key is gone. The two right buttons do nothing.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

class ShopGetTitleBarListener implements TitleBarView.OnTitleClickListener {
		final Free_ItemShopGetFragment fragment;
		ShopGetTitleBarListener(Free_ItemShopGetFragment fragment){
			this.fragment = fragment;
		}
		@Override
		public void onLeftButtonClick(View view) {
			ActivityStack stack = ActivityStack.getInstance();
			if (stack.activities.containsKey("Free_ItemShopGetActivity")) {
				stack.activities.get("Free_ItemShopGetActivity").finish();
				stack.activities.remove("Free_ItemShopGetActivity");
			}
		} 
		@Override
		public void onRightButtonClick(View view) {

		}

		@Override
		public void onRightButton2Click(View view) {

		}

	}
