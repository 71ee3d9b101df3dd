/*
 * Shows an image loaded in the background in the order fragment's cover image view; a null
 * drawable is ignored, so the view keeps its previous image.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;

class OrderTopImageCallback implements ImageUtils.ImageCallback {
	final Free_ItemOrderListFragment fragment;
	OrderTopImageCallback(Free_ItemOrderListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onDrawableLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			fragment.coverImage.setImageDrawable(drawable);
		} 
	}
}
