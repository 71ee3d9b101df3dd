/*
 * Returns a bitmap for an app id from a static soft-reference cache shared by every loader
 * instance, keyed as "appId=" followed by the id. On a miss it starts a LoadBitmapThread for the
 * URL and returns null at once. The thread stores its result in the same cache and hands it to a
 * BitmapResultHandler, which delivers it through the caller's BitmapCallback. Callers must
 * therefore handle both an immediate non-null result and a later callback.
 */
package com.braletia.app.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class AsyncBitmapLoader {
    static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

    private Context context;
    
	public interface BitmapCallback {
		// 该接口方法在UI线程中被执行
		public void onBitmapLoaded(Bitmap bitmap);
		
		public void setAppId(Integer appId);
		public Integer getAppId();
	}

	final Bitmap loadBitmap(String url) {
		return null;
	}

	public Bitmap loadBitmapAsync(Context context, Integer appId, String url, BitmapCallback callback) {
		this.context = context;
		
		// The key uses only the app id, so different URLs for the same id share one entry, and an
		// entry whose bitmap has been reclaimed is treated as a miss.
		if (bitmapCache.containsKey("appId=" + appId)) {
	        SoftReference<Bitmap> softReference = bitmapCache.get("appId=" + appId);
	        if (softReference.get() != null){
	        	return softReference.get();
	        }
		}
		
		// The handler is built here, on the calling thread, so the callback later runs on this
		// thread's Looper.
		Handler handler = new BitmapResultHandler(this, callback);
		LoadBitmapThread thread = new LoadBitmapThread(this, url, appId, handler);
		thread.start();
		return null;
	}
}
