/*
 * Handles the title bar for the item description screen. The left button closes that activity
 * through the shared ActivityStack registry, and both right buttons do nothing.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

class ItemDescTitleListener implements TitleBarView.OnTitleClickListener {
    final Home_ItemDescFragment fragment;

    ItemDescTitleListener(Home_ItemDescFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(View view) {
        ActivityStack stack = ActivityStack.getInstance();
        // The activity is finished only when its key is registered. Removing the entry afterwards
        // stops the registry from holding on to the finished activity.
        if (stack.activities.containsKey("Home_ItemDescActivity")) {
            stack.activities.get("Home_ItemDescActivity").finish();
            stack.activities.remove("Home_ItemDescActivity");
        }

    }

    @Override
    public void onRightButtonClick(View view) {

    }

    @Override
    public void onRightButton2Click(View view) {

    }
}
