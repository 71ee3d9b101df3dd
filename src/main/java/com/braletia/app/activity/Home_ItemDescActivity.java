/*
 * Inflates its layout in initData and records itself in ActivityStack under its class name. The
 * back key passes that name to closeActivity before the base handling; the other hooks are empty.
 */
package com.braletia.app.activity;

import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;

public class Home_ItemDescActivity extends BaseFragmentActivity implements ActivityCallback
{
    @Override
    public void initData()
    {
        setContentView(R.layout.home_itemdesc_view);
        ActivityStack activityStack = ActivityStack.getInstance();
        // Any earlier instance under this name leaves the map without being finished, so only the
        // newest is tracked.
        if (activityStack.activities.containsKey("Home_ItemDescActivity"))
            activityStack.activities.remove("Home_ItemDescActivity");
        activityStack.activities.put("Home_ItemDescActivity", this);
    }

    @Override
    public void initViews()
    {
    }

    @Override
    public void initListeners()
    {
    }

    @Override
    public void onViewClicked(int viewId)
    {
    }

    /**
     * This entry is closed before the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Non-back keys go straight to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            closeActivity("Home_ItemDescActivity");
        return super.onKeyDown(keyCode, event);
    }
}
