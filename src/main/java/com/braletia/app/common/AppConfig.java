/*
 * Works out the API address for every request and re-exports two ImageConfig sizes.
 */
package com.braletia.app.common;

/**
 * Where the shop's API lives, and the image sizes the feed detail asks the loader for.
 */
public class AppConfig {

	/** The app's own host; the static pages sit under the same /myr.api/ prefix. */
	public static final String BASE_URL = "http://www.shopsite.example/myr.api/";

	/** The system property that names another API address, e.g. a server on loopback. */
	public static final String API_URL_PROPERTY = "hmc.api.url";

	/** Same sizes as the feed list rows (SnsListAdapter): small for the avatar, normal for the pictures. */
	public static final int ICON_SIZE = ImageConfig.SMALL_IMAGE_SIZE;
	/**
	 * 200 px, against 160 px for ICON_SIZE.
	 */
	public static final int IMAGE_SIZE = ImageConfig.IMAGE_SIZE;

	/**
	 * Read at every request, so the setting may change while the app runs.
	 */
	public static String getApiUrl() {
		// With the property unset this returns BASE_URL. Setting the property with
		// System.setProperty redirects the next request.
		return System.getProperty(API_URL_PROPERTY, BASE_URL);
	}
}
