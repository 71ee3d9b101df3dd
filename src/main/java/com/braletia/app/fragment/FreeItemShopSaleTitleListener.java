/*
 * Handles the title bar for the free shop sale screen. The left button closes that activity
 * through the shared ActivityStack registry, and both right buttons do nothing.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

class FreeItemShopSaleTitleListener implements TitleBarView.OnTitleClickListener {
    final Free_ItemShopSaleFragment fragment;

    FreeItemShopSaleTitleListener(Free_ItemShopSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(View view) {
        ActivityStack stack = ActivityStack.getInstance();
        // The activity is finished only when its key is registered. Removing the entry afterwards
        // stops the registry from holding on to the finished activity.
        if (stack.activities.containsKey("Free_ItemShopSaleActivity")) {
            stack.activities.get("Free_ItemShopSaleActivity").finish();
            stack.activities.remove("Free_ItemShopSaleActivity");
        }

    }

    @Override
    public void onRightButtonClick(View view) {

    }

    @Override
    public void onRightButton2Click(View view) {

    }
}
