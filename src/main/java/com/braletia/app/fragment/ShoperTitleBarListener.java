/*
 * Title-bar listener: the left button closes the activity kept in ActivityStack under
 * "Home_ShoperPageActivity", and the right-button callbacks are empty.
 */
package com.braletia.app.fragment;

import android.app.Activity;
import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

class ShoperTitleBarListener implements TitleBarView.OnTitleClickListener {
    final Home_ShoperPageFragment fragment;

    ShoperTitleBarListener(Home_ShoperPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(View v) {
        ActivityStack activityStack = ActivityStack.getInstance();
        // The activity is finished before its entry is removed, so the stack stops listing it. If
        // the key is absent, the click does nothing.
        if (activityStack.activities.containsKey("Home_ShoperPageActivity")) {
            Activity activity = activityStack.activities.get("Home_ShoperPageActivity");
            activity.finish();
            activityStack.activities.remove("Home_ShoperPageActivity");
        }
    }

    @Override
    public void onRightButtonClick(View v) {
    }

    @Override
    public void onRightButton2Click(View v) {
    }
}
