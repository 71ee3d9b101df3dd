/*
 * Inflates its layout in initData and records itself in ActivityStack under its class name. On the
 * back key it calls closeActivity with that name, then returns the base class's key result.
 */
package com.braletia.app.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;

public class Home_ItemDetailActivity extends BaseFragmentActivity implements ActivityCallback
{
    private TextView titleView;

    @Override
    public void initData()
    {
        setContentView(R.layout.home_itemdetail_view);
        ActivityStack activityStack = ActivityStack.getInstance();
        // One entry per name: a previous instance is removed from the map here but not finished.
        if (activityStack.activities.containsKey("Home_ItemDetailActivity"))
            activityStack.activities.remove("Home_ItemDetailActivity");
        activityStack.activities.put("Home_ItemDetailActivity", this);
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
        // Only the back key triggers closeActivity; every key is still passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            closeActivity("Home_ItemDetailActivity");
        return super.onKeyDown(keyCode, event);
    }
}
