/*
 * Handles the title bar for the order list screen. The left button closes that activity through
 * the shared ActivityStack registry, and both right buttons do nothing.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

class ItemOrderListTitleListener implements TitleBarView.OnTitleClickListener {
    final Home_ItemOrderListFragment fragment;

    ItemOrderListTitleListener(Home_ItemOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(View view) {
        ActivityStack stack = ActivityStack.getInstance();
        // The activity is finished only when its key is registered. Removing the entry afterwards
        // stops the registry from holding on to the finished activity.
        if (stack.activities.containsKey("Home_ItemOrderListActivity")) {
            stack.activities.get("Home_ItemOrderListActivity").finish();
            stack.activities.remove("Home_ItemOrderListActivity");
        }

    }

    @Override
    public void onRightButtonClick(View view) {

    }

    @Override
    public void onRightButton2Click(View view) {

    }
}
