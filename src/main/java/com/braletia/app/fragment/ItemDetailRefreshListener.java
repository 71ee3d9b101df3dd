/*
 * Maps pull gestures on the item detail list to reloads. Pulling down resets pageNum to 1 and sets
 * loadingMore; pulling up clears loadingMore and reloads.
 */
package com.braletia.app.fragment;

import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshBase;

class ItemDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
    final Home_ItemDetailFragment fragment;

    ItemDetailRefreshListener(Home_ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyListView> myListViewPullToRefreshBase) {
        fragment.pageNum = 1;
        fragment.loadingMore = true;
        fragment.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyListView> myListViewPullToRefreshBase) {
        // Pulling up does nothing while pageNum is still 1.
        if (fragment.pageNum != 1) {
            fragment.loadingMore = false;
            fragment.loadData();
        }
    }
}
