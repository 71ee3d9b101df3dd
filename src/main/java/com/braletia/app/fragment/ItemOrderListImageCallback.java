/*
 * Puts a loaded drawable into the order fragment's iconImageView. A failed load leaves the icon
 * unchanged, and no URL check is made.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;

class ItemOrderListImageCallback implements ImageUtils.ImageCallback {
    final Home_ItemOrderListFragment fragment;

    ItemOrderListImageCallback(Home_ItemOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        if (drawable != null) {
            fragment.iconImageView.setImageDrawable(drawable);
        }
    }
}
