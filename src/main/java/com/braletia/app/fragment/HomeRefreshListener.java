/*
 * Pull-to-refresh listener for the home list. Pull-down restarts from page 1 with sortChanged
 * true, and pull-up keeps pageNum with sortChanged false before calling loadData.
 */
package com.braletia.app.fragment;

import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshBase;

class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
	
	final Tab_HomeFragment owner;

	HomeRefreshListener(Tab_HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {

		owner.pageNum = 1;
		owner.sortChanged = true;
		owner.loadData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
		owner.sortChanged = false;
		owner.loadData();

	}

}
