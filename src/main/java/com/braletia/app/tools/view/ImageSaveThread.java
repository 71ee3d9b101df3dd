/*
 * Background thread that writes one bitmap to the local cache path that its owning image-load task
 * computes for the given image object.
 */
package com.braletia.app.tools.view;

import android.graphics.Bitmap;

import com.braletia.app.model.childer.ImgObj;

/**
 * 图片保存线程
 */
class ImageSaveThread extends Thread {
	final OnlyScrollView.ImageLoadTask owner;
	final Bitmap bitmap;
	final ImgObj imgObj;

	ImageSaveThread(OnlyScrollView.ImageLoadTask owner, Bitmap bitmap, ImgObj imgObj) {
		super();
		this.owner = owner;
		this.bitmap = bitmap;
		this.imgObj = imgObj;
	}

	@Override
	public void run() {
		// 保存到本地缓存路径
		owner.saveBitmap(bitmap, owner.getCachePath(imgObj));
	}
}
