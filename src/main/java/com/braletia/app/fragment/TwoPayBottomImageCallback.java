/*
 * Shows an image loaded in the background in the two-pay fragment's shop icon view; a null
 * drawable is skipped, so the icon keeps its current image.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;

class TwoPayBottomImageCallback implements ImageUtils.ImageCallback {
	final Free_ItemOrderListFragment_2Pay fragment;
	TwoPayBottomImageCallback(Free_ItemOrderListFragment_2Pay fragment){
		this.fragment = fragment;
	}
	@Override
	public void onDrawableLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			fragment.shopIcon.setImageDrawable(drawable);
		} 
	}
}
