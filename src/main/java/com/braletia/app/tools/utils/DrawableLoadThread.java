package com.braletia.app.tools.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Loads one image off the caller's thread, from the disk cache when the file exists and otherwise
 * by download. It then caches the image in memory and posts it to the handler.
 */
class DrawableLoadThread extends Thread
{
	final ImageUtils owner;
	final String fileName;
	final String url;
	final int reqSize;
	final String cacheKey;
	final Handler handler;

	DrawableLoadThread(ImageUtils owner, String fileName, String url, int reqSize, String cacheKey, Handler handler)
	{
		this.owner = owner;
		this.fileName = fileName;
		this.url = url;
		this.reqSize = reqSize;
		this.cacheKey = cacheKey;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		Drawable drawable = null;
		String fileKey = owner.cachePath + "/" + fileName;
		File file = new File(fileKey);

		if (file.exists())
		{
			// Get the file from cache instead of downloading it
			try
			{
				// createFromPath returns null for an unreadable file, so nothing is cached or
				// posted.
				drawable = Drawable.createFromPath(fileKey);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			// Download the image, save it into the cache, then get the drawable
			Bitmap bitmapRaw;
			try
			{
				// If the fetch or save throws, drawable stays null and the callback never fires.
				bitmapRaw = ImageUtils.fetchCmykBitmap(url, reqSize);
				ImageUtils.saveCachedBitmap(owner, bitmapRaw, fileKey);
				drawable = owner.toDrawable(bitmapRaw);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (drawable != null)
		{
			// Soft references can be cleared under memory pressure, so readers of imageCache must
			// expect an empty reference.
			owner.imageCache.put(cacheKey, new SoftReference<Drawable>(drawable));
			Message message = handler.obtainMessage(0, drawable);
			handler.sendMessage(message);
		}
	}
}
