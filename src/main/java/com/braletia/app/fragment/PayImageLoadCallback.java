/*
 * Shows a loaded drawable in the fragment's icon. A null drawable keeps the current image, and the
 * url argument is not compared.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;

class PayImageLoadCallback implements ImageUtils.ImageCallback {
    final Home_ItemOrderListFragment_2Pay fragment;

    PayImageLoadCallback(Home_ItemOrderListFragment_2Pay fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        if (drawable != null) {
            fragment.icon.setImageDrawable(drawable);
        }
    }
}
