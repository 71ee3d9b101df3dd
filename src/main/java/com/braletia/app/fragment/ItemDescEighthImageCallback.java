/*
 * Loads the result of an async image request into descImage8 of the item description fragment. It
 * then has AppComponent.adjustImageSize size that view for the drawable.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.common.AppComponent;
import com.braletia.app.tools.utils.ImageUtils;

class ItemDescEighthImageCallback implements ImageUtils.ImageCallback {
    final Home_ItemDescFragment fragment;

    ItemDescEighthImageCallback(Home_ItemDescFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        // A null drawable means the load failed, so the view keeps whatever it showed before.
        if (drawable != null) {
            fragment.descImage8.setImageDrawable(drawable);
            AppComponent.adjustImageSize(fragment.descImage8, drawable);
        }
    }
}
