/*
 * Runs TaskExecutor requests end to end against a local ShopServer created for each test, with the
 * API base URL pointed at it through a system property. Each request gets a Reply callback. The
 * test thread then sleeps and idles the Robolectric main looper in a loop until one of the
 * callbacks sets a kind. The user session is initialised and cleared before every test, so token
 * calls start logged out. The last test logs in, saves the session and then repeats the token
 * call.
 */
package com.braletia.app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.SpannableStringBuilder;

import com.braletia.app.callback.HttpResponseCallback;
import com.braletia.app.common.AppConfig;
import com.braletia.app.model.Erc;
import com.braletia.app.model.ex.basic.ROrderList;
import com.braletia.app.tools.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stub.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

	private ShopServer server;
	private final TaskExecutor executor = new TaskExecutor();

	/** Records the one callback a request gets; the main looper is run until it arrives. */
	static class Reply implements HttpResponseCallback {
		/**
		 * kind stays null until a callback fires, which ends the wait loop. body holds the parsed
		 * response on success or the message on error.
		 */
		String kind;
		Object body;
		int action;

		public void onSuccess(Object response, int action) { kind = "success"; body = response; this.action = action; }
		public void onError(String msg, int action) { kind = "error"; body = msg; this.action = action; }
		/**
		 * Network and system errors record neither message nor action, so tests can tell them
		 * apart only by kind.
		 */
		public void onNetError(String msg) { kind = "net"; }
		public void onSystemError(String msg) { kind = "system"; }

		/**
		 * Polls up to 400 times with 10 ms sleeps, about four seconds. It returns even if nothing
		 * arrived, which leaves kind null for the assertions to catch.
		 */
		Reply await() throws InterruptedException {
			for (int i = 0; i < 400 && kind == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return this;
		}
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed in, and the address actually used is read back from getUrl when the
		// property is set.
		server = new ShopServer(0);
		System.setProperty(AppConfig.API_URL_PROPERTY, server.getUrl());
		UserSession.init(RuntimeEnvironment.getApplication());
		// Clearing after init means no session from an earlier test carries over.
		UserSession.clearSession();
	}

	@After
	public void stopServer() {
		// The property is cleared before the server stops, so no later test reads this server's
		// URL.
		System.clearProperty(AppConfig.API_URL_PROPERTY);
		server.stop();
	}

	/**
	 * Uses the overload that takes the reply class. listReplyIsParsedIntoErc uses the two-argument
	 * form and still expects the body to be parsed into an Erc.
	 */
	private Reply send(HashMap<String, Object> params, Class<?> replyClass) throws InterruptedException {
		Reply reply = new Reply();
		executor.request(reply, params, replyClass);
		return reply.await();
	}

	/**
	 * Every request carries method, action and isTokenPara. The action is expected back unchanged
	 * in the callback.
	 */
	private static HashMap<String, Object> params(String method, int action, boolean token) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("method", method);
		p.put("action", action);
		p.put("isTokenPara", token);
		return p;
	}

	@Test
	public void listReplyIsParsedIntoErc() throws Exception {
		// Action 4617 with stype 0, orderby 2 and page 1 should return the first of two pages,
		// with five items.
		HashMap<String, Object> p = params("api.itemlist", 4617, false);
		p.put("stype", 0);
		p.put("orderby", 2);
		p.put("pagenum", 1);
		Reply reply = new Reply();
		executor.request(reply, p);
		reply.await();

		assertEquals("success", reply.kind);
		assertEquals(4617, reply.action);
		Erc erc = (Erc) reply.body;
		assertEquals(2, erc.getTotalpage());
		assertEquals(5, erc.getItemlist().size());
		assertEquals(12.0, erc.getItemlist().get(0).getPrice().doubleValue(), 0.001);
		// Item image URLs are expected to be absolute on this server, so they start with its base
		// URL.
		assertTrue(erc.getItemlist().get(0).getIcondata().getImgurl().startsWith(server.getUrl()));
	}

	@Test
	public void errorRcReachesOnError() throws Exception {
		HashMap<String, Object> p = params("api.login", 4610, false);
		// The username is a SpannableStringBuilder, as an EditText would give. The server's own
		// message coming back shows the CharSequence reached it as text.
		p.put("username", new SpannableStringBuilder("13800000002"));
		p.put("password", "wrong");
		Reply reply = send(p, Erc.class);

		assertEquals("error", reply.kind);
		assertEquals("用户名或密码错误", reply.body);
		assertEquals(4610, reply.action);
	}

	@Test
	public void tokenCallNeedsTheSession() throws Exception {
		// Without a saved session, the token call comes back through onError.
		assertEquals("error", send(params("api.myorderlist", 4630, true), ROrderList.class).kind);

		HashMap<String, Object> login = params("api.login", 4610, false);
		login.put("username", new SpannableStringBuilder("13800000002"));
		login.put("password", "e14fcd72fc01736928c70c08a0328de5");
		Reply logged = send(login, Erc.class);
		assertEquals("success", logged.kind);
		// Saving the login reply is what lets the next token call succeed; its first order is
		// expected to have sstatus 0.
		UserSession.saveLoginSession((Erc) logged.body);

		HashMap<String, Object> p = params("api.myorderlist", 4630, true);
		p.put("pagenum", 1);
		Reply reply = send(p, ROrderList.class);
		assertEquals("success", reply.kind);
		ROrderList orders = (ROrderList) reply.body;
		assertEquals(4, orders.data.orderlist.size());
		assertEquals(0, orders.data.orderlist.get(0).sstatus);
	}
}
