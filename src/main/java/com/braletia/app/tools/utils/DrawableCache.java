/*
 * Process-wide singleton that loads images for resource ids, preferring a JPEG named after the
 * resource's entry name in the image cache directory and falling back to the packaged resource.
 * init must run once before getInstance. File-based drawables are rescaled by 160 divided by the
 * screen density; packaged drawables are returned as the system gives them.
 */
package com.braletia.app.tools.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;

import com.braletia.app.common.AppComponent;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.tools.AndroidUtils;

public class DrawableCache {

	public static final boolean cacheEnabled = true;

	private static DrawableCache instance;
	private Context context;
	
	public static final String tag = DrawableCache.class.getSimpleName();
	
	/** 图片缓存目录，即应用的图片缓存文件夹（带结尾分隔符） */
	private String cacheDir = ImageConfig.imageCacheDir + "/";
	
	private static final String imageSuffix = ".jpg";
	
	public DrawableCache(Context context){
		this.context = context;
	}
	
	/**
	 * Throws until init has been called.
	 */
	public static DrawableCache getInstance(){
		if (instance == null)
			throw new java.lang.NullPointerException(tag + " is not init");
		
		return instance;
	}
	
	/**
	 * Only the first call creates the instance; the contexts passed to later calls are ignored.
	 */
	public static void init(Context context){
		if (instance == null)
		{
			instance = new DrawableCache(context);
		}
	}
	
	/**
	 * For entry name "icon" the file tried is the cache directory plus "icon.jpg". A missing file,
	 * a failed decode or any exception falls through to the packaged resource.
	 */
	public Bitmap loadBitmap(int id){
		if (!TextUtils.isEmpty(cacheDir)){
			String resourceName = getResources().getResourceEntryName(id);
			File imageCacheFile = new File(cacheDir + resourceName + imageSuffix);
			if (imageCacheFile.exists()) {
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeFile(imageCacheFile.getCanonicalPath());
					if (bitmap != null) {
						return bitmap;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		}
	 return decodeResourceBitmap(id);
	}
	
	private Bitmap decodeResourceBitmap(int id) {
		// The cast requires the resource to be a bitmap drawable; any other drawable type throws
		// ClassCastException.
		return ((BitmapDrawable)this.getResourceDrawable(id)).getBitmap();
	}
	
	private Drawable getResourceDrawable(int id){
		return this.getResources().getDrawable(id);
	}
	
	public Drawable loadDrawable(int id){
		if (!TextUtils.isEmpty(cacheDir)){
			String resourceName = getResources().getResourceEntryName(id);
			File imageCacheFile = new File(cacheDir + resourceName + imageSuffix);
			if (imageCacheFile.exists()) {
				Drawable drawable = null;
				try {
					drawable  = Drawable.createFromPath(imageCacheFile.getCanonicalPath());
					if (drawable != null)
					{
						// With densityDpi 320 the factor is 160/320 = 0.5; at 160 it is 1.
						return AndroidUtils.scaleDrawable(drawable, 160.0F / AppComponent.densityDpi);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	 return getResourceDrawable(id);
	}
	
	
	/**
	 * Unlike loadDrawable there is no resource fallback: a missing or undecodable file yields
	 * null.
	 */
	public Drawable loadDrawableFromPath(String imageCacheFile){
		File file = new File(imageCacheFile);
		if (file.exists()) {
			Drawable drawable = null;
			try {
				drawable  = Drawable.createFromPath(file.getCanonicalPath());
				if (drawable != null)
					return AndroidUtils.scaleDrawable(drawable, 160.0F / AppComponent.densityDpi);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private Resources getResources(){
		return context.getResources();
	}

}
