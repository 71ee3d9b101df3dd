/*
 * Inflates its layout in initData and registers itself in the shared ActivityStack map under its
 * class name, replacing any earlier entry with that key. On the back key it calls closeActivity
 * with that same name before the default key handling; the other hooks are empty.
 */
package com.braletia.app.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;

public class Free_ItemDetailActivity extends BaseFragmentActivity implements ActivityCallback
{
    private TextView titleView;

    @Override
    public void initData()
    {
        setContentView(R.layout.free_itemdetail_view);
        ActivityStack activityStack = ActivityStack.getInstance();
        // The map holds at most one activity per key; an earlier instance is dropped from the map
        // here, but it is not finished.
        if (activityStack.activities.containsKey("Free_ItemDetailActivity"))
            activityStack.activities.remove("Free_ItemDetailActivity");
        activityStack.activities.put("Free_ItemDetailActivity", this);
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
     * The name is passed to closeActivity before the default handling
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key triggers closeActivity; the base result is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            closeActivity("Free_ItemDetailActivity");
        return super.onKeyDown(keyCode, event);
    }
}
