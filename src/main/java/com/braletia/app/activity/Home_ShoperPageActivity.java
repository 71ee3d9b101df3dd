/*
 * Inflates its layout in initData and registers itself in ActivityStack under its class name. On
 * the back key it calls closeActivity before the base key handling; the other hooks are empty.
 */
package com.braletia.app.activity;

import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;

public class Home_ShoperPageActivity extends BaseFragmentActivity implements ActivityCallback
{
    @Override
    public void initData()
    {
        setContentView(R.layout.home_shoperpage_view);
        ActivityStack activityStack = ActivityStack.getInstance();
        // One entry per name is kept; the replaced instance is not finished here.
        if (activityStack.activities.containsKey("Home_ShoperPageActivity"))
            activityStack.activities.remove("Home_ShoperPageActivity");
        activityStack.activities.put("Home_ShoperPageActivity", this);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            closeActivity("Home_ItemDescActivity");
        return super.onKeyDown(keyCode, event);
    }

}
