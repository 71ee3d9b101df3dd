/*
 * Checked failure that HttpHelper.postJson reports and TaskExecutor turns into onNetError.
 */
package com.braletia.app.exception;

/**
 * A request could not be completed (no connection, timeout, bad reply).
 */
public class NetworkException extends Exception {
	public NetworkException(String message) {
		super(message);
	}
}
