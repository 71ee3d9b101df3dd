/*
 * Maps image paths to bitmaps in a WeakHashMap, so entries can disappear once their path key is
 * unreferenced.
 */
package com.braletia.third.model;

import android.graphics.Bitmap;

import java.util.WeakHashMap;

/**
 * Bitmap 缓存
 * 
 */
public class BitmapCache extends WeakHashMap<String, Bitmap> {
	
	/**
	 * A key that is present but mapped to null still counts as not cached.
	 */
	public boolean isCached(String path) {
		return containsKey(path) && get(path) != null;
	}
}
