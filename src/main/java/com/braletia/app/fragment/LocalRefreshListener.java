/*
 * Pull-to-refresh listener for the local tab. Pull-down resets pageNum to 1 with isLoadMore true,
 * pull-up keeps pageNum with isLoadMore false, and both then call loadData.
 */
package com.braletia.app.fragment;

import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshBase;

class LocalRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
	
	final Tab_LocalFragment owner;

	LocalRefreshListener(Tab_LocalFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
		owner.pageNum = 1;
		owner.isLoadMore = true;
		owner.loadData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
		owner.isLoadMore = false;
		owner.loadData();

	}

}
