/*
 * Order-list screen that registers itself in ActivityStack under its class name and calls
 * closeActivity with that name on the back key. A RESULT_OK returned for OnlinePaymentActivity's
 * request code finishes the screen.
 */
package com.braletia.app.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.model.childer.ItemData;

public class Home_ItemOrderListActivity extends BaseFragmentActivity implements ActivityCallback
{
    /**
     * Static, so the value is shared across instances; this class itself neither assigns nor reads
     * it.
     */
    public static ItemData selectedItem;

    @Override
    public void initData()
    {
        setContentView(R.layout.home_itemorderlist_view);
        ActivityStack activityStack = ActivityStack.getInstance();
        // An earlier instance under this key leaves the map without being finished.
        if (activityStack.activities.containsKey("Home_ItemOrderListActivity"))
            activityStack.activities.remove("Home_ItemOrderListActivity");
        activityStack.activities.put("Home_ItemOrderListActivity", this);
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
        if (keyCode == KeyEvent.KEYCODE_BACK)
            closeActivity("Home_ItemOrderListActivity");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the free-item list, a successful payment here only closes the screen and leaves
        // the user's score untouched.
        if (requestCode == OnlinePaymentActivity.requestCode)
            if (resultCode == RESULT_OK) {
                this.finish();
            }
    }
}
