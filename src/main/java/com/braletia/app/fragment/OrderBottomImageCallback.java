/*
 * Receives an image loaded in the background and shows it in the order fragment's shop icon view;
 * a null drawable is ignored, so the icon keeps whatever it showed before.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;

class OrderBottomImageCallback implements ImageUtils.ImageCallback {
	final Free_ItemOrderListFragment fragment;
	OrderBottomImageCallback(Free_ItemOrderListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onDrawableLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			fragment.shopIcon.setImageDrawable(drawable);
		} 
	}
}
