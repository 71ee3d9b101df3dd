/*
 * TaskExecutor calls one of these for each request it sends.
 */
package com.braletia.app.callback;

/**
 * Receives the reply of a request to the shop's server, on the main thread.
 */
public interface HttpResponseCallback {

	/** The parsed reply of a request whose rc is 0; action is the request's "action" code. */
	void onSuccess(Object response, int action);

	/** The server answered with a non-zero rc; msg is its message. */
	void onError(String msg, int action);

	/** The server could not be reached. */
	void onNetError(String msg);

	/**
	 * A reply came but could not be parsed. msg is a fixed text.
	 */
	void onSystemError(String msg);
}
