package stub.host;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;

/**
 * A part of the device that the JVM under Robolectric lacks: on Android, URLConnection.getContent()
 * of a picture is its stream, which the app's image loader reads; the JVM would give an AWT image source.
 */
public final class AndroidContent {

	private AndroidContent() {
	}

	/** Installs the handler once per JVM; later calls do nothing. */
	public static synchronized void install() {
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
}
