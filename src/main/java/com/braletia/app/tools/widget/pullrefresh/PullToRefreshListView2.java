/*
 * Binds PullToRefreshBase to a MyListView, built by createRefreshableView during the base
 * constructor; getRefreshableView returns it typed as MyListView, for adapters and listeners.
 */
package com.braletia.app.tools.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.braletia.app.tools.view.MyListView;

/**
 * Pull-to-refresh around a MyListView, which it creates itself.
 */
public class PullToRefreshListView2 extends PullToRefreshBase<MyListView> {

	public PullToRefreshListView2(Context context) {
		super(context);
	}

	public PullToRefreshListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyListView createRefreshableView(Context context) {
		return new MyListView(context);
	}
}
