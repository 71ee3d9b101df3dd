/*
 * Drives PullToRefreshListView2 with synthetic drags and counts the refresh callbacks. Pull-up
 * loading fires only while it is enabled, and pull-down refresh does not fire again until
 * onPullDownRefreshComplete is called.
 */
package com.braletia.app.tools.widget.pullrefresh;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListView2Test {

	/**
	 * The listener bumps these counters; JUnit makes a new test object for each test, so each test
	 * starts at zero.
	 */
	int downs, ups;

	private PullToRefreshListView2 newView() {
		PullToRefreshListView2 view = new PullToRefreshListView2(RuntimeEnvironment.getApplication());
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<android.widget.ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> v) { downs++; }
			public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> v) { ups++; }
		});
		// Measured and laid out at 480 by 800 so the view has a size when touches arrive.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	/**
	 * Sends one down, ten evenly spaced moves 10 ms apart and an up at 120 ms, all at x 240; from
	 * 700 to 100, each move goes 60 px up.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, fromY, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 240,
					fromY + (toY - fromY) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 240, toY, 0));
	}

	@Test
	public void pullUpLoadsOnlyWhilePullLoadIsEnabled() {
		PullToRefreshListView2 view = newView();
		view.setPullLoadEnabled(false);
		drag(view, 700, 100);
		assertEquals(0, ups);

		view.setPullLoadEnabled(true);
		drag(view, 700, 100);
		assertEquals(1, ups);
		assertEquals(0, downs);
	}

	@Test
	public void pullDownRefreshesAndWaitsForCompletion() {
		PullToRefreshListView2 view = newView();
		drag(view, 100, 700);
		assertEquals(1, downs);
		// A second pull while the first refresh is unfinished must not call the listener again.
		drag(view, 100, 700);
		assertEquals(1, downs);
		view.onPullDownRefreshComplete();
		drag(view, 100, 700);
		assertEquals(2, downs);
	}
}
