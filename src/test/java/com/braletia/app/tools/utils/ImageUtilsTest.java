package com.braletia.app.tools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.braletia.app.common.ImageConfig;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

	Drawable loaded;

	static {
		// As on Android, getContent() of a picture is its stream (the JVM would give an AWT image source)
		try {
			URLConnection.setContentHandlerFactory(new ContentHandlerFactory() {
				public ContentHandler createContentHandler(String mimetype) {
					return new ContentHandler() {
						public Object getContent(URLConnection c) throws IOException {
							return c.getInputStream();
						}
					};
				}
			});
		} catch (Error alreadySet) {
		}
	}

	@Test
	public void loadsOnceThenServesFromMemoryAndFileCache() throws Exception {
		ImageConfig.initDirs(RuntimeEnvironment.getApplication().getCacheDir().getPath());
		ShopServer server = new ShopServer(0);
		String url = server.getUrl() + "img/red.png";
		ImageUtils.ImageCallback callback = new ImageUtils.ImageCallback() {
			public void onDrawableLoaded(Drawable drawable, String imageUrl) {
				loaded = drawable;
			}
		};
		ImageUtils loader = new ImageUtils();
		assertNull(loader.loadDrawable(url, "", 200, callback, "red.png"));
		awaitLoaded();
		assertEquals(loaded, loader.loadDrawable(url, "", 200, callback, "red.png"));

		// A new loader has an empty memory cache; with the server gone the picture comes from the file
		server.stop();
		loaded = null;
		assertNull(new ImageUtils().loadDrawable(url, "", 200, callback, "red.png"));
		awaitLoaded();
	}

	private void awaitLoaded() throws InterruptedException {
		for (int i = 0; i < 250 && loaded == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(loaded);
	}
}
