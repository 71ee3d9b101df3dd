/*
 * Loads the result of an async image request into descImage6 of the item description fragment. It
 * then has AppComponent.adjustImageSize size that view for the drawable.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.common.AppComponent;
import com.braletia.app.tools.utils.ImageUtils;

class ItemDescSixthImageCallback implements ImageUtils.ImageCallback {
    final Home_ItemDescFragment fragment;

    ItemDescSixthImageCallback(Home_ItemDescFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        // A null drawable means the load failed, so the view keeps whatever it showed before.
        if (drawable != null) {
            fragment.descImage6.setImageDrawable(drawable);
            AppComponent.adjustImageSize(fragment.descImage6, drawable);

        }
    }
}
