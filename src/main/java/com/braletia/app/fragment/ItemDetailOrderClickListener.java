/*
 * Opens the order list screen for the shown item, but only for a logged-in user. A logged-out user
 * gets a toast instead.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.huimeic.www.R;
import com.braletia.app.activity.Home_ItemOrderListActivity;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.UserSession;

class ItemDetailOrderClickListener implements View.OnClickListener {
    final Home_ItemDetailFragment fragment;

    ItemDetailOrderClickListener(Home_ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!UserSession.isLoggedIn()) {
            ToastUtils.show(R.string.not_login);
        } else if (fragment.itemData != null) {
            // The item travels to the order screen through this static field rather than through
            // the intent. It must therefore be set before the activity is started.
            Home_ItemOrderListActivity.selectedItem = fragment.itemData;
            AndroidUtils.startActivityAndFinish(fragment.getActivity(), Home_ItemOrderListActivity.class, 0, 0);
        }
    }
}
