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
        ActivityStack refs = ActivityStack.getInstance();
        if (refs.activityMap.containsKey("Home_ItemDescActivity")) {
            refs.activityMap.get("Home_ItemDescActivity").finish();
            refs.activityMap.remove("Home_ItemDescActivity");
        }

    }

    @Override
    public void onRightButtonClick(View view) {

    }

    @Override
    public void onRightButton2Click(View view) {

    }
}
