/*
 * A process-wide singleton LruCache of bitmaps keyed by string, sized in bytes; getDrawable wraps
 * a cached bitmap for display. decodeFile is a static pass-through used by loaders to fill it.
 */
package com.braletia.third.image.loader.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.braletia.app.tools.utils.ImageUtils;

/**
 * Memory cache of decoded pictures by key, using at most an eighth of the heap; the least recently
 * used go first.
 */
public class ImageCache {
	private static ImageCache instance;
	private final LruCache<String, Bitmap> bitmaps;

	private ImageCache() {
		// The limit and sizeOf are both in bytes. Example: a 256 MB heap limit gives a 32 MB
		// cache.
		bitmaps = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// LruCache trims after each put, so a bitmap larger than the whole limit is
				// evicted at once.
				return bitmap.getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Drawable getDrawable(String key) {
		Bitmap bitmap = bitmaps.get(key);
		// Each call makes a new BitmapDrawable around the same cached bitmap.
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	/**
	 * Decodes a local file scaled down to about reqWidth; null if it cannot be read.
	 */
	public static Bitmap decodeFile(String path, int reqWidth) {
		return ImageUtils.decodeSampledFile(path, reqWidth);
	}
}
