/*
 * Helpers that the job tests share. A test calls startServer first: it points the app at the new
 * server's URL through a system property and clears any saved session, so no login carries over
 * from an earlier test. waitUntil and settle advance Robolectric's main looper in 10 ms steps with
 * a real sleep between them, so that replies from other threads can arrive. login relies on this
 * and needs startServer to have run.
 */
package com.braletia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braletia.app.callback.HttpResponseCallback;
import com.braletia.app.common.AppConfig;
import com.braletia.app.executor.TaskExecutor;
import com.braletia.app.model.Erc;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.UserSession;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stub.host.AndroidContent;
import stub.server.ShopServer;

/**
 * What the job tests share: a fresh replacement server on loopback that the app is pointed at,
 * pictures read as streams as on Android (AndroidContent), the main
 * looper run until a condition holds, and a login made the way the login screen makes it.
 * Seed users (password 123456): 13800000001 verified shop, 800 points, contact info;
 * 13800000002 unverified, 300 points; 13800000003 verified person, 50 points, no contact info.
 */
public final class JobSupport {

	static {
		// Runs once when the class loads, before any helper is used.
		AndroidContent.install();
	}

	private JobSupport() {
	}

	public static ShopServer startServer() throws IOException {
		ShopServer server = new ShopServer(0);
		// The app reads its API address from this property, taken from the server's getUrl and not
		// from a fixed address.
		System.setProperty(AppConfig.API_URL_PROPERTY, server.getUrl());
		UserSession.clearSession();
		return server;
	}

	/** Runs the main looper until the condition holds (at most 6 s); fails otherwise. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 600 rounds of 10 ms of looper time make the limit.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			// idleFor only moves the looper's clock; the real sleep gives the server and network
			// threads time to answer.
			Thread.sleep(10);
		}
		// Checks once more after the last round, so a timeout fails with this message.
		assertTrue("condition not met in time", condition.call());
	}

	/** Runs the main looper for the given time, so that replies and delayed posts arrive. */
	public static void settle(long millis) throws InterruptedException {
		// For example, settle(200) makes 20 rounds, and then one last idle delivers whatever
		// arrived during the final sleep.
		for (long t = 0; t < millis; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Logs in through the app's request layer and saves the session, as My_LoginFragment does. */
	public static void login(String username) throws Exception {
		final Erc[] reply = new Erc[1];
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("method", "api.login");
		params.put("action", 4610);
		params.put("isTokenPara", false);
		params.put("username", username);
		// The password goes out as the MD5 hex of the seed password.
		params.put("password", new Md5Util().md5Hex("123456"));
		// Only onSuccess records a reply; on any error reply[0] stays null and waitUntil fails at
		// its limit.
		new TaskExecutor().request(new HttpResponseCallback() {
			public void onSuccess(Object response, int action) { reply[0] = (Erc) response; }
			public void onError(String msg, int action) { }
			public void onNetError(String msg) { }
			public void onSystemError(String msg) { }
		}, params);
		waitUntil(() -> reply[0] != null);
		// Saving the reply makes later requests count as logged in.
		UserSession.saveLoginSession(reply[0]);
	}
}
