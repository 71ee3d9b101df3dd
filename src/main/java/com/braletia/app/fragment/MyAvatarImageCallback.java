/*
 * Image callback that puts a loaded avatar drawable into the owner's imgIcon.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;

class MyAvatarImageCallback implements ImageUtils.ImageCallback {
	
	final Tab_MyFragment owner;

	MyAvatarImageCallback(Tab_MyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable, String imageKey) {
		// A failed load (null drawable) leaves the current avatar as it is.
		if (drawable != null) {
			owner.imgIcon.setImageDrawable(drawable);

		}

	}

}
