/*
 * Applies an asynchronously loaded image to the matching ImageView inside the fragment's view.
 * That view is found by a tag equal to the MD5 hex digest of the image URL.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.Md5Util;

class FreeItemShopSaleImageCallback implements ImageUtils.ImageCallback {
    final Free_ItemShopSaleFragment fragment;
    final String imageUrl;

    FreeItemShopSaleImageCallback(Free_ItemShopSaleFragment fragment, String imageUrl) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        // Failed loads and results for other URLs are ignored, so a late result cannot overwrite a
        // different image.
        if (drawable != null && url.equals(imageUrl)) {
            View root = fragment.getView();
            // If the fragment has no view yet or no longer has one, or no view carries this tag,
            // there is nothing to update.
            ImageView view = root == null ? null : (ImageView) root.findViewWithTag(new Md5Util().md5Hex(url));
            if (view != null) {
                view.setImageDrawable(drawable);
            }
        }
    }
}
