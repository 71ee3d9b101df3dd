/*
 * Checks ImageUtils against the test server: the first request returns null and delivers the
 * drawable later through the callback, and a repeat on the same loader returns that drawable at
 * once.
 */
package com.braletia.app.tools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.Drawable;

import com.braletia.app.JobSupport;
import com.braletia.app.common.ImageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

	Drawable loaded;

	@Test
	public void loadsOnceThenServesFromMemoryAndFileCache() throws Exception {
		// Points ImageConfig's directories at the cache directory before the first load.
		ImageConfig.initDirs(RuntimeEnvironment.getApplication().getCacheDir().getPath());
		ShopServer server = JobSupport.startServer();
		String url = server.getUrl() + "img/red.png";
		ImageUtils.ImageCallback callback = new ImageUtils.ImageCallback() {
			public void onDrawableLoaded(Drawable drawable, String imageUrl) {
				loaded = drawable;
			}
		};
		ImageUtils loader = new ImageUtils();
		// null means nothing is cached yet; the callback fills loaded when the fetch ends.
		assertNull(loader.loadDrawable(url, "", 200, callback, "red.png"));
		JobSupport.waitUntil(() -> loaded != null);
		assertEquals(loaded, loader.loadDrawable(url, "", 200, callback, "red.png"));

		// A new loader has an empty memory cache; with the server gone the picture comes from the file
		server.stop();
		loaded = null;
		assertNull(new ImageUtils().loadDrawable(url, "", 200, callback, "red.png"));
		JobSupport.waitUntil(() -> loaded != null);
	}
}
