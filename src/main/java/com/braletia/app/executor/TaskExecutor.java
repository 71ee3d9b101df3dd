/*
 * Splits each request into three parts. On the caller's thread it copies and serializes the
 * parameters, a worker posts the JSON and parses the reply, and the main thread calls the
 * callback. Requests share only the Gson, the pool and the main-thread handler, so they run
 * independently and may answer out of order.
 */
package com.braletia.app.executor;

import android.os.Handler;
import android.os.Looper;

import com.braletia.app.callback.HttpResponseCallback;
import com.braletia.app.common.AppConfig;
import com.braletia.app.exception.NetworkException;
import com.braletia.app.http.HttpHelper;
import com.braletia.app.model.Erc;
import com.braletia.app.tools.utils.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request layer: posts a request map to the shop's API as JSON on a worker thread, parses the
 * reply with Gson and hands it to the callback on the main thread. rc 0 goes to onSuccess, any
 * other rc to onError with the server's msg, no reply to onNetError, an unreadable one to
 * onSystemError. The "action" value is handed back with the reply.
 */
public class TaskExecutor {

	private static final Gson gson = new Gson();
	/**
	 * Threads are created as needed and reused when idle, so concurrent requests do not wait on
	 * each other.
	 */
	private final ExecutorService workers = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The reply is parsed as Erc. */
	public void request(HttpResponseCallback callback, Map<String, Object> params) {
		request(callback, params, Erc.class);
	}

	public void request(final HttpResponseCallback callback, Map<String, Object> params, final Class<?> replyClass) {
		// The screens reuse one map and clear it for the next request, so it is read here, before
		// the worker starts. Input fields are sent as their text.
		Map<String, Object> body = new HashMap<String, Object>();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			Object value = e.getValue();
			body.put(e.getKey(), value instanceof CharSequence ? value.toString() : value);
		}
		// isTokenPara itself is copied into the body too. When it is true, the session token is
		// added under "token".
		if (Boolean.TRUE.equals(params.get("isTokenPara"))) {
			body.put("token", UserSession.getToken());
		}
		// action must be a Number. A missing one throws here, on the caller's thread, before
		// anything is sent.
		final int action = ((Number) params.get("action")).intValue();
		final String json = gson.toJson(body);
		workers.execute(new Runnable() {
			@Override
			public void run() {
				String text;
				try {
					text = HttpHelper.postJson(json, AppConfig.getApiUrl());
				} catch (NetworkException e) {
					// A network failure becomes an empty text, so deliver reports it as
					// onNetError.
					text = "";
				}
				deliver(callback, text, replyClass, action);
			}
		});
	}

	private void deliver(final HttpResponseCallback callback, String text, Class<?> replyClass, final int action) {
		if (text == null || text.length() == 0) {
			mainHandler.post(new Runnable() {
				public void run() {
					callback.onNetError("网络连接失败");
				}
			});
			return;
		}
		final Object reply;
		final int rc;
		final String msg;
		try {
			JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
			reply = gson.fromJson(obj, replyClass);
			// A reply without rc counts as success. {"rc":3,"msg":"x"} gives onError("x", action),
			// and {} gives onSuccess.
			rc = obj.has("rc") ? obj.get("rc").getAsInt() : 0;
			JsonElement m = obj.get("msg");
			msg = m == null || m.isJsonNull() ? "" : m.getAsString();
		} catch (RuntimeException e) {
			// Malformed JSON, or a top-level value that is not an object, ends up here.
			mainHandler.post(new Runnable() {
				public void run() {
					callback.onSystemError("数据错误");
				}
			});
			return;
		}
		mainHandler.post(new Runnable() {
			public void run() {
				if (rc == 0) {
					callback.onSuccess(reply, action);
				} else {
					callback.onError(msg, action);
				}
			}
		});
	}
}
