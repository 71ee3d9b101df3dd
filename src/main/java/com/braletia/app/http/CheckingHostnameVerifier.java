/*
 * Hostname verifier for HTTPS connections that accepts a session exactly when Apache's
 * browser-compatible verifier does.
 */
package com.braletia.app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class CheckingHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		// match the host against the peer certificate
		return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
	}
}
