/*
 * Pull-to-refresh listener for the social tab. Pull-down resets currentPage to 1 with loadingMore
 * true, pull-up keeps currentPage with loadingMore false, and both then call loadData.
 */
package com.braletia.app.fragment;

import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshBase;

class SnsRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
	
	final Tab_SnsFragment owner;

	SnsRefreshListener(Tab_SnsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
		owner.currentPage = 1;
		owner.loadingMore = true;
		owner.loadData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
		owner.loadingMore = false;
		owner.loadData();

	}

}
