/*
 * Handles title bar clicks for the item detail screen: the left button finishes the activity
 * stored under "Home_ItemDetailActivity" in the shared ActivityStack, and the right buttons do
 * nothing.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

class ItemDetailTitleListener implements TitleBarView.OnTitleClickListener {
    final Home_ItemDetailFragment fragment;

    ItemDetailTitleListener(Home_ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(View view) {
        ActivityStack stack = ActivityStack.getInstance();
        // The key check avoids calling finish on a missing entry, and removing it afterwards drops
        // the finished activity from the map.
        if (stack.activities.containsKey("Home_ItemDetailActivity")) {
            stack.activities.get("Home_ItemDetailActivity").finish();
            stack.activities.remove("Home_ItemDetailActivity");
        }

    }

    @Override
    public void onRightButtonClick(View view) {

    }

    @Override
    public void onRightButton2Click(View view) {

    }
}
