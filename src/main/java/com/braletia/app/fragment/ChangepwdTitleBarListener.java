/*
 * Title-bar listener whose left button closes the activity registered in ActivityStack as
 * "My_ChangepwdActivity". The two right buttons do nothing.
 */
package com.braletia.app.fragment;

import android.app.Activity;
import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

class ChangepwdTitleBarListener implements TitleBarView.OnTitleClickListener {
    final My_ChangepwdFragment fragment;

    ChangepwdTitleBarListener(My_ChangepwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(View v) {
        ActivityStack activityStack = ActivityStack.getInstance();
        // The activity is finished first and its entry dropped afterwards, so the map no longer
        // returns it. When the key is missing, the click is a no-op.
        if (activityStack.activities.containsKey("My_ChangepwdActivity")) {
            Activity activity = activityStack.activities.get("My_ChangepwdActivity");
            activity.finish();
            activityStack.activities.remove("My_ChangepwdActivity");
        }
    }

    @Override
    public void onRightButtonClick(View v) {
    }

    @Override
    public void onRightButton2Click(View v) {
    }
}
