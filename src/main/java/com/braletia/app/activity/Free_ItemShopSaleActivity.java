/*
 * Inflates its layout in initData and registers itself in ActivityStack under its class name. On
 * the back key closeActivity receives that name before the default handling; the other hooks do
 * nothing.
 */
package com.braletia.app.activity;

import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;

public class Free_ItemShopSaleActivity extends BaseFragmentActivity implements ActivityCallback
{
    @Override
    public void initData()
    {
        setContentView(R.layout.free_itemshopsale_view);
        ActivityStack activityStack = ActivityStack.getInstance();
        // The map keeps one entry per name; an older instance is removed from it here but stays
        // alive.
        if (activityStack.activities.containsKey("Free_ItemShopSaleActivity"))
            activityStack.activities.remove("Free_ItemShopSaleActivity");
        activityStack.activities.put("Free_ItemShopSaleActivity", this);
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
        // Every key, back included, still reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            closeActivity("Free_ItemShopSaleActivity");
        return super.onKeyDown(keyCode, event);
    }
}
