/*
 * Pull-to-refresh handler. Pulling down returns pageNum to 1 with loadingMore set true, pulling up
 * sets loadingMore false, and both then call loadData.
 */
package com.braletia.app.fragment;

import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshBase;

class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
    final My_OrderFragment fragment;

    OrderRefreshListener(My_OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
        fragment.pageNum = 1;
        fragment.loadingMore = true;
        fragment.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
        // While pageNum equals 1, a pull-up is ignored.
        if (fragment.pageNum != 1) {
            fragment.loadingMore = false;
            fragment.loadData();
        }
    }
}
