/*
 * Adds only constructors, so it has the same ListView, pull states and listener handling as
 * PullToRefreshListView.
 */
package com.braletia.app.tools.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same list as PullToRefreshListView, under the name BaseFragment's third overloads take.
 */
public class PullToRefreshListView3 extends PullToRefreshListView {

	public PullToRefreshListView3(Context context) {
		super(context);
	}

	public PullToRefreshListView3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
