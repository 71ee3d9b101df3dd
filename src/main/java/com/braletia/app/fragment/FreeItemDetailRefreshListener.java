/*
 * Pull-to-refresh listener for the free item detail list that sets the owner's pageNum and
 * appendMode fields and then calls the owner's loadData.
 */
package com.braletia.app.fragment;

import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshBase;

class FreeItemDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
	
	final Free_ItemDetailFragment owner;

	FreeItemDetailRefreshListener(Free_ItemDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
		owner.pageNum = 1;
		owner.appendMode = true;
		owner.loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
		// Pull-up is ignored while the owner is on page 1; on any other page it loads with
		// appendMode false and leaves pageNum unchanged.
		if (owner.pageNum == 1) {
			return;
		} else {
			owner.appendMode = false;
			owner.loadData();
		}

	}

}
