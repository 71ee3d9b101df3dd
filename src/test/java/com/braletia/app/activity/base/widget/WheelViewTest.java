/*
 * Drives a WheelView that holds six string rows from an ArrayWheelAdapter, and records every old
 * and new value its changing listeners receive in a shared list. One test sets the current item
 * directly. The other measures and lays out the wheel, then feeds it a synthetic drag. Each test
 * builds a fresh wheel with newWheel, and JUnit creates a new instance per test method, so the
 * change list starts empty every time.
 */
package com.braletia.app.activity.base.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.braletia.app.activity.base.widget.adapters.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	/**
	 * Each entry is {oldValue, newValue}; the tests read the list's size and its entries.
	 */
	final List<int[]> changes = new ArrayList<int[]>();

	private WheelView newWheel() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(),
				new String[] { "a", "b", "c", "d", "e", "f" }));
		wheel.addChangingListener(new WheelChangeListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(new int[] { oldValue, newValue });
			}
		});
		return wheel;
	}

	@Test
	public void setCurrentItemTellsListenersAndIgnoresRowsOutOfRange() {
		WheelView wheel = newWheel();
		wheel.setCurrentItem(3);
		// Setting the same row again must not notify. Row 6 is past the last index, 5, so it is
		// ignored. The list should therefore hold only the change from the initial row 0 to row 3.
		wheel.setCurrentItem(3);
		wheel.setCurrentItem(6);
		assertEquals(3, wheel.getCurrentItem());
		assertEquals(1, changes.size());
		assertArrayEquals(new int[] { 0, 3 }, changes.get(0));
	}

	@Test
	public void draggingUpMovesToLaterRowsAndStopsAtTheLast() {
		WheelView wheel = newWheel();
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
		// The measured height is taken as five rows to get a row step in pixels. The drag starts
		// ten rows down so there is room to move upward.
		int row = wheel.getMeasuredHeight() / 5;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 10 * row, 0));
		// Twenty moves of half a row each cover ten rows upward. That is more than the five steps
		// from row 0 to the last row, so the wheel has to clamp at index 5. Move times start 500
		// ms after the down event.
		for (int i = 1; i <= 20; i++)
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 + i * 50, MotionEvent.ACTION_MOVE, 150,
					10 * row - i * row / 2, 0));
		assertEquals(5, wheel.getCurrentItem());
		// A drag reports intermediate changes on the way, so the test checks only a lower bound on
		// the count and the final new value.
		assertTrue(changes.size() >= 2);
		assertEquals(5, changes.get(changes.size() - 1)[1]);
	}
}
