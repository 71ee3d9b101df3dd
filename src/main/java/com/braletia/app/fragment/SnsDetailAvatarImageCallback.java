/*
 * Image-loader callback for the avatar on the post detail screen. It remembers the key it was
 * requested for, so that only the matching and still current image is drawn.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.Md5Util;

class SnsDetailAvatarImageCallback implements ImageUtils.ImageCallback {
	
	final Sns_DetailFragment owner;
	final String imageKey;

	SnsDetailAvatarImageCallback(Sns_DetailFragment owner, String imageKey) {
		this.owner = owner;
		this.imageKey = imageKey;
	}

	/**
	 * Draws only if the key matches this request and the view still carries that key's MD5 tag, so
	 * a late image is dropped once the view is retagged.
	 */
	@Override
	public void onDrawableLoaded(Drawable drawable, String imageKey) {
		// findViewWithTag on the avatar view compares its tag with the MD5 hex of the key, so a
		// view tagged for a newer image rejects this one.
		if (drawable != null && imageKey.equals(this.imageKey)
				&& owner.avatarView.findViewWithTag(new Md5Util().md5Hex(imageKey)) != null) {
			owner.avatarView.setImageDrawable(drawable);

		}


	}

}
