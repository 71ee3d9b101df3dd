/*
 * Robolectric builds the app's own application class, so HmcApp.onCreate has run before each test.
 * The tests check the singletons it sets up, and that sendEvent reaches only registered listeners,
 * and only once the main looper runs.
 */
package com.braletia.hmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braletia.app.common.AppComponent;
import com.braletia.app.tools.LoginPrefs;
import com.braletia.app.tools.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HmcAppTest {

	/**
	 * Keeps every message it receives, in order.
	 */
	static class Recorder implements HmcApp.EventListener {
		final List<HmcApp.EventMessage> got = new ArrayList<HmcApp.EventMessage>();

		public void OnEvent(HmcApp.EventMessage message) {
			got.add(message);
		}
	}

	@Test
	public void onCreateStartsTheAppWideHelpers() {
		HmcApp app = (HmcApp) RuntimeEnvironment.getApplication();
		assertSame(app, HmcApp.sInstance);
		assertNotNull(UserSession.getInstance());
		assertNotNull(LoginPrefs.getInstance());
		assertNotNull(app.getHelper());
		assertNotNull(AppComponent.imageLoader);
	}

	@Test
	public void eventsReachOnlyTheRegisteredListenersOnTheMainThread() {
		HmcApp app = HmcApp.sInstance;
		Recorder kept = new Recorder(), removed = new Recorder();
		app.addListener(kept);
		app.addListener(removed);
		// removed is added and then taken away again, so it must receive nothing.
		app.removeListener(removed);

		// The second argument becomes the message's arg1, as the check below shows.
		app.sendEvent(new HmcApp.EventMessage(HmcApp.EventType.WEIXIN_PAY_OK, -2, 0, null));
		assertTrue(kept.got.isEmpty()); // delivered through the main looper
		// Runs the delivery that sendEvent posted.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, kept.got.size());
		assertEquals(HmcApp.EventType.WEIXIN_PAY_OK, kept.got.get(0).type);
		assertEquals(-2, kept.got.get(0).arg1);
		assertTrue(removed.got.isEmpty());
	}
}
