/*
 * Handler bound to the given Looper that passes every message, on that Looper's thread, to one
 * listener, which must be non-null.
 */
package com.braletia.app.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MessageHandler extends Handler {
	private MessageListener listener = null;

	public MessageHandler(Looper looper, MessageListener listener) {
		super(looper);
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.beginHandleMessage(msg);
	}

	public interface MessageListener {
		public void beginHandleMessage(Message msg);
	}
}
