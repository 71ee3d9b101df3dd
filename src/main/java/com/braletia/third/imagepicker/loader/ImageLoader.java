/*
 * A singleton fixed-size thread pool decodes files off the UI thread. loadImage tags the view,
 * tries the cache, or queues a decode task. The task stores the bitmap in ImageCache and posts it
 * to the view only if the tag still matches. The queue's offer override decides whether new work
 * runs before or after older work.
 */
package com.braletia.third.imagepicker.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.braletia.third.image.loader.cache.ImageCache;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads local image files into ImageViews on a few worker threads, through the shared ImageCache.
 * With LIFO the newest request runs first, so after a fast scroll the cells in view come first.
 */
public class ImageLoader {
	public enum LoadType {
		FIFO, LIFO
	}

	private static ImageLoader instance;
	private final ThreadPoolExecutor pool;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, final LoadType type) {
		// Core and maximum sizes are equal, and the queue is unbounded, so the pool never grows
		// past threadCount and queued tasks wait.
		pool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingDeque<Runnable>() {
					@Override
					public boolean offer(Runnable task) {
						// Workers take from the head, so LIFO puts new tasks at the head and runs
						// the newest next.
						return type == LoadType.LIFO ? offerFirst(task) : offerLast(task);
					}
				});
	}

	/**
	 * The first call fixes the thread count and order; later calls get the same loader.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, LoadType type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	/**
	 * A cached picture is shown at once; otherwise the file is decoded to about a quarter of the
	 * screen width. The view's tag holds the last path asked for, so a recycled view never gets an
	 * older picture.
	 */
	public void loadImage(final String path, final ImageView imageView) {
		// The tag is set before the cache check, so a cache hit also discards any older load still
		// pending for this view.
		imageView.setTag(path);
		Drawable cached = ImageCache.getInstance().getDrawable(path);
		if (cached != null) {
			imageView.setImageDrawable(cached);
			return;
		}
		// Example: on a 1080-pixel-wide screen the target width is 270.
		final int reqWidth = imageView.getResources().getDisplayMetrics().widthPixels / 4;
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = ImageCache.decodeFile(path, reqWidth);
				// On a failed decode the view keeps whatever it already showed.
				if (bitmap == null) {
					return;
				}
				// Cached before posting, so a later request for the same path hits the cache even
				// if this view has moved on.
				ImageCache.getInstance().putBitmap(path, bitmap);
				uiHandler.post(new Runnable() {
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
