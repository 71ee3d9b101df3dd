/*
 * Image-loader callback for the second picture slot, callbacks[1] in showVerifyData. The key
 * argument is not checked, so any load delivered here goes to img2View.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;

/**
 * Puts a loaded image into the owner's img2View.
 */
class VerifySecondImageCallback implements ImageUtils.ImageCallback {
	
	final My_VerifyFragment owner;

	VerifySecondImageCallback(My_VerifyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable, String imageKey) {
		// A null drawable is ignored, so a failed load keeps the current image.
		if (drawable != null) {
			owner.img2View.setImageDrawable(drawable);

		}

	}

}
