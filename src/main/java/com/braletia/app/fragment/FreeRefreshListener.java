/*
 * Pull-to-refresh listener for the free tab. Pull-down resets pageIndex to 1 with isAppending
 * true, pull-up keeps pageIndex with isAppending false, and both then call the owner's loadData.
 */
package com.braletia.app.fragment;

import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshBase;

class FreeRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
	
	final Tab_FreeFragment owner;

	FreeRefreshListener(Tab_FreeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
		owner.pageIndex = 1;
		owner.isAppending = true;
		owner.loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
		owner.isAppending = false;
		owner.loadData();
	}

}
