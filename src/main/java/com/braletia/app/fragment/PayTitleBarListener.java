/*
 * Title-bar listener: the left button closes the activity that ActivityStack holds under
 * "My_ToPayActivityNotFree", and the two right buttons are no-ops.
 */
package com.braletia.app.fragment;

import android.app.Activity;
import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

class PayTitleBarListener implements TitleBarView.OnTitleClickListener {
    final Home_ItemOrderListFragment_2Pay fragment;

    PayTitleBarListener(Home_ItemOrderListFragment_2Pay fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(View v) {
        ActivityStack activityStack = ActivityStack.getInstance();
        // The activity is finished first, then removed from the map so the stack no longer refers
        // to it. When that key is absent, the click changes nothing.
        if (activityStack.activities.containsKey("My_ToPayActivityNotFree")) {
            Activity activity = activityStack.activities.get("My_ToPayActivityNotFree");
            activity.finish();
            activityStack.activities.remove("My_ToPayActivityNotFree");
        }
    }

    @Override
    public void onRightButtonClick(View v) {
    }

    @Override
    public void onRightButton2Click(View v) {
    }
}
