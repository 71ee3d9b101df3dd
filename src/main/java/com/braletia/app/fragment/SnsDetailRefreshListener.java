/*
 * Pull-to-refresh listener for the post detail list. It sets the owner's pageIndex and isAppending
 * fields and then calls reloadPage.
 */
package com.braletia.app.fragment;

import com.braletia.app.tools.view.MyListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshBase;

class SnsDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<MyListView> {
	
	final Sns_DetailFragment owner;

	SnsDetailRefreshListener(Sns_DetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
		owner.pageIndex = 1;
		owner.isAppending = true;
		owner.reloadPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
		// Pull-up is ignored on page 1; on other pages it reloads with isAppending false and
		// pageIndex unchanged.
		if (owner.pageIndex == 1) {
			return;
		} else {
			owner.isAppending = false;
			owner.reloadPage();
		}

	}

}
