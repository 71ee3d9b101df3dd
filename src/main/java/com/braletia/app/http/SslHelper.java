/*
 * Builds, once per process, a TLS context with the default key managers, trust managers and random
 * source, and makes its socket factory the default for HttpsURLConnection.
 */
package com.braletia.app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * HTTPS setup for HttpHelper: TLS with the platform's trusted certificates, and a hostname check
 * against the certificate.
 */
class SslHelper {
	static HostnameVerifier hostnameVerifier = new CheckingHostnameVerifier();
	private static boolean prepared;

	/**
	 * Synchronized, so two threads cannot both build and install the context; later calls return
	 * at once.
	 */
	static synchronized void prepareHttps() throws Exception {
		if (!prepared) {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			prepared = true;
		}
	}
}
