/*
 * Robolectric tests of MainActivity's tab switching, read through the static
 * MainActivity.fragments array. shownTab returns the one tab fragment out of five that is not
 * hidden, fails if two are shown, and returns -1 if none is. Each test starts the server first so
 * the tabs' startup requests have somewhere to go.
 */
package com.braletia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braletia.app.JobSupport;
import com.huimeic.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J1: five tabs in one container, one shown at a time; the menu bar and the back key switch them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static int shownTab() {
		int shown = -1;
		for (int i = 0; i < 5; i++) {
			if (!MainActivity.fragments[i].isHidden()) {
				assertEquals("more than one tab shown", -1, shown);
				shown = i;
			}
		}
		return shown;
	}

	@Test
	public void startsOnHomeAloneAndSwitchesTabs() throws Exception {
		JobSupport.startServer();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets startup replies and posted fragment transactions finish before the checks.
		JobSupport.settle(200);
		for (int i = 0; i < 5; i++) {
			assertTrue(MainActivity.fragments[i].isAdded());
			// Every tab was added to the same container, so all five share its id.
			assertEquals(R.id.container, MainActivity.fragments[i].getId());
		}
		assertEquals(0, shownTab());

		activity.findViewById(R.id.tab_sns).performClick();
		JobSupport.settle(200);
		// The Sns menu entry shows fragment 3.
		assertEquals(3, shownTab());
		assertTrue(activity.findViewById(R.id.tab_sns).isSelected());

		// Back from another tab returns to home instead of leaving.
		activity.onBackPressed();
		JobSupport.settle(200);
		assertEquals(0, shownTab());
		assertTrue(activity.findViewById(R.id.tab_home).isSelected());

		// On home, one back press leaves the activity open and a second one right after finishes
		// it.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** J1 after a rotation: the saved tab shows alone among the restored tabs, and the menu bar still switches them. */
	@Test
	public void keepsTheTabAndSwitchesAfterRecreation() throws Exception {
		JobSupport.startServer();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.tab_sns).performClick();
		JobSupport.settle(200);
		// Destroys and rebuilds the activity from its saved state; the static fragments array now
		// holds what the new activity restored.
		MainActivity activity = c.recreate().get();
		JobSupport.settle(200);
		assertEquals(3, shownTab());
		// isVisible also needs the fragment to be added and to have a view, which is stronger than
		// not hidden.
		assertTrue(MainActivity.fragments[3].isVisible());
		activity.findViewById(R.id.tab_free).performClick();
		JobSupport.settle(200);
		assertEquals(1, shownTab());
		assertTrue(MainActivity.fragments[1].isVisible());
		assertFalse(MainActivity.fragments[3].isVisible());
	}
}
