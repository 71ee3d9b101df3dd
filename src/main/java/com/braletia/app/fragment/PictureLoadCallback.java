/*
 * Shows a loaded drawable in the circulating picture fragment's imageView. A null drawable from a
 * failed load leaves the image as it was.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;

class PictureLoadCallback implements ImageUtils.ImageCallback {
    final FragmentCirculatingPicture fragment;

    PictureLoadCallback(FragmentCirculatingPicture fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        if (drawable != null) {
            fragment.imageView.setImageDrawable(drawable);
        }
    }
}
