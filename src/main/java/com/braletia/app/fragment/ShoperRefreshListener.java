/*
 * Pull-to-refresh handler. Pulling down resets pageNum to 1 with isAppend true, pulling up sets
 * isAppend false, and both call reloadPage.
 */
package com.braletia.app.fragment;

import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshBase;

class ShoperRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
    final Home_ShoperPageFragment fragment;

    ShoperRefreshListener(Home_ShoperPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
        fragment.pageNum = 1;
        fragment.isAppend = true;
        fragment.reloadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
        // A pull-up has no effect while pageNum is 1.
        if (fragment.pageNum != 1) {
            fragment.isAppend = false;
            fragment.reloadPage();
        }
    }
}
