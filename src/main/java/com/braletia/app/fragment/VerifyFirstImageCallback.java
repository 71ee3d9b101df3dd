/*
 * Image-loader callback for the first picture slot of the verify screen. showVerifyData passes it
 * as callbacks[0], so a server picture that loads late lands in img1View.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;

/**
 * Shows a loaded image in img1View, and a null drawable leaves the current image in place.
 */
class VerifyFirstImageCallback implements ImageUtils.ImageCallback {
    final My_VerifyFragment fragment;

    VerifyFirstImageCallback(My_VerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        if (drawable != null) {
            fragment.img1View.setImageDrawable(drawable);
        }
    }
}
