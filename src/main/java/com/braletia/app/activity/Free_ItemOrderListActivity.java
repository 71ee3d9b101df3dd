/*
 * Order-list screen that registers itself in ActivityStack under its class name and calls
 * closeActivity with that name on the back key. When a result arrives for OnlinePaymentActivity's
 * request code with RESULT_OK, the UserSession score drops by the static selectedItem's score and
 * the screen finishes.
 */
package com.braletia.app.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.tools.utils.UserSession;

public class Free_ItemOrderListActivity extends BaseFragmentActivity implements ActivityCallback
{
    /**
     * Static, and not assigned in this class; it must be non-null whenever a successful payment
     * result arrives, or the score update throws.
     */
    public static ItemData selectedItem;

    @Override
    public void initData()
    {
        setContentView(R.layout.free_itemorderlist_view);
        ActivityStack activityStack = ActivityStack.getInstance();
        if (activityStack.activities.containsKey("Free_ItemOrderListActivity"))
            activityStack.activities.remove("Free_ItemOrderListActivity");
        activityStack.activities.put("Free_ItemOrderListActivity", this);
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
     * This entry is closed before the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            closeActivity("Free_ItemOrderListActivity");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code leaves the screen open and the score unchanged.
        if (requestCode == OnlinePaymentActivity.requestCode)
            if (resultCode == RESULT_OK)
            {
                // Example: a stored score of 500 and an item score of 120 leave 380.
                UserSession.getUserData().setScore(UserSession.getUserData().getScore() - Free_ItemOrderListActivity.selectedItem.getScore());
                finish();
            }
    }
}
