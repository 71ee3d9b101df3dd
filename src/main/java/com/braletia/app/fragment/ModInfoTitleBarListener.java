/*
 * Title-bar listener: the left button closes the activity held in ActivityStack under
 * "My_ModInfoActivity", and the second right button submits the edited info.
 */
package com.braletia.app.fragment;

import android.app.Activity;
import android.view.View;

import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.view.TitleBarView;

class ModInfoTitleBarListener implements TitleBarView.OnTitleClickListener {
    final My_ModInfoFragment fragment;

    ModInfoTitleBarListener(My_ModInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(View v) {
        ActivityStack activityStack = ActivityStack.getInstance();
        // Finishing comes before removal, so the stale entry is gone afterwards. An absent key
        // makes the click a no-op.
        if (activityStack.activities.containsKey("My_ModInfoActivity")) {
            Activity activity = activityStack.activities.get("My_ModInfoActivity");
            activity.finish();
            activityStack.activities.remove("My_ModInfoActivity");
        }
    }

    @Override
    public void onRightButtonClick(View v) {
    }

    /**
     * Only this right button acts; it hands off to the fragment's submitModInfo.
     */
    @Override
    public void onRightButton2Click(View v) {
        fragment.submitModInfo();
    }
}
