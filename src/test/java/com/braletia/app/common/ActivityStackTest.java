/*
 * Exercises the process-wide ActivityStack singleton with two minimal BaseFragmentActivity screens
 * registered by hand under the keys "A" and "B". One test closes a single screen by its key. The
 * other presses back twice to exit everything. Entries left by one test would carry into the next,
 * so the first test clears the stack at its end and the second expects exit to empty it.
 */
package com.braletia.app.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braletia.app.activity.base.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

	/**
	 * Empty callback implementations, just enough for Robolectric to create the activity.
	 */
	public static class Screen extends BaseFragmentActivity {
		public void initData() {}
		public void initViews() {}
		public void initListeners() {}
		public void onViewClicked(int view) {}
	}

	private final ActivityStack stack = ActivityStack.getInstance();
	/**
	 * Each test instance gets newly created activities; they are not in the stack until a test
	 * puts them there.
	 */
	private final Screen a = Robolectric.buildActivity(Screen.class).create().get();
	private final Screen b = Robolectric.buildActivity(Screen.class).create().get();

	@Test
	public void closeActivityFinishesAndForgetsOnlyThatScreen() {
		stack.activities.put("A", a);
		stack.activities.put("B", b);
		// The call is made on b but names "A", so the key, not the caller, decides which screen is
		// finished and removed.
		b.closeActivity("A");
		assertTrue(a.isFinishing());
		assertFalse(stack.activities.containsKey("A"));
		assertFalse(b.isFinishing());
		assertTrue(stack.activities.containsKey("B"));
		stack.clear();
	}

	@Test
	public void secondBackPressFinishesAndForgetsEveryScreen() {
		stack.activities.put("A", a);
		stack.activities.put("B", b);
		a.exitOnBack(); // the first press only shows the hint
		assertFalse(b.isFinishing());
		// The second call, made right after the first, finishes every registered screen, including
		// b, which never received the call.
		a.exitOnBack();
		assertTrue(a.isFinishing());
		assertTrue(b.isFinishing());
		assertTrue(stack.activities.isEmpty());
	}
}
