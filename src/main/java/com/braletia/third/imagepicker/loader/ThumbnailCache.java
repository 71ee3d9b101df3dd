/*
 * A static map shared by the whole process; put replaces any previous uri for the same id, and
 * clear empties it.
 */
package com.braletia.third.imagepicker.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * 缩略图：MediaStore 图片 id 对应的缩略图 uri
 */
public class ThumbnailCache {
	private static final Map<Integer, String> thumbnails = new HashMap<Integer, String>();

	public static void clear() {
		thumbnails.clear();
	}

	public static void put(int imageId, String uri) {
		thumbnails.put(imageId, uri);
	}
}
