/*
 * Puts a loaded drawable into the fragment's avatarView. A null drawable leaves the current image,
 * and the reported url is not compared, so any load sent here sets the avatar.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;

class ModInfoImageLoadCallback implements ImageUtils.ImageCallback {
    final My_ModInfoFragment fragment;

    ModInfoImageLoadCallback(My_ModInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        if (drawable != null) {
            fragment.avatarView.setImageDrawable(drawable);
        }
    }
}
