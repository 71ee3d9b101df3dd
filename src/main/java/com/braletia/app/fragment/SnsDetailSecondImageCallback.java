/*
 * Image callback that puts the drawable loaded for one key into the owner's image1View.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.Md5Util;

class SnsDetailSecondImageCallback implements ImageUtils.ImageCallback {
	
	final Sns_DetailFragment owner;
	final String imageKey;

	SnsDetailSecondImageCallback(Sns_DetailFragment owner, String imageKey) {
		this.owner = owner;
		this.imageKey = imageKey;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable, String imageKey) {
		// The drawable is applied only when it is non-null, its key matches the requested key, and
		// image1View or a child still carries the MD5 of that key as its tag.
		if (drawable != null && imageKey.equals(this.imageKey)
				&& owner.image1View.findViewWithTag(new Md5Util().md5Hex(imageKey)) != null) {
			owner.image1View.setImageDrawable(drawable);

		}

	}

}
