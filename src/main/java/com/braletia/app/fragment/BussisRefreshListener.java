/*
 * Pull-to-refresh handler for the list. Pulling down restarts at page 1 with isLoadingMore set
 * true, and pulling up sets isLoadingMore false; both then call loadData.
 */
package com.braletia.app.fragment;

import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshBase;

class BussisRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
    final My_BussisFragment fragment;

    BussisRefreshListener(My_BussisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
        fragment.pageNum = 1;
        fragment.isLoadingMore = true;
        fragment.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
        // A pull-up is ignored while pageNum is still 1.
        if (fragment.pageNum != 1) {
            fragment.isLoadingMore = false;
            fragment.loadData();
        }
    }
}
