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
        if (stack.activityMap.containsKey("Home_ItemOrderListActivity")) {
            stack.activityMap.get("Home_ItemOrderListActivity").finish();
            stack.activityMap.remove("Home_ItemOrderListActivity");
        }

    }

    @Override
    public void onRightButtonClick(View view) {

    }

    @Override
    public void onRightButton2Click(View view) {

    }
}
