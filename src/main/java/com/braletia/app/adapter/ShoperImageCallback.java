/*
 * Takes a finished icon load for one shop URL and puts the drawable into the view tagged with that
 * URL's MD5. Nothing happens if the drawable is null, the URL differs, the adapter has no
 * ListView, or no view carries the tag.
 */
package com.braletia.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils.ImageCallback;
import com.braletia.app.tools.utils.Md5Util;

class ShoperImageCallback implements ImageCallback {

    final ShoperAdapter owner;
    final String url;

    ShoperImageCallback(ShoperAdapter owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String loadedUrl) {
        if (drawable != null && loadedUrl.equals(url) && owner.listView != null && owner.listView.findViewWithTag((new Md5Util()).md5Hex(loadedUrl)) != null) {
            ImageView imageview = (ImageView) owner.listView.findViewWithTag((new Md5Util()).md5Hex(loadedUrl));
            if (imageview != null)
                imageview.setImageDrawable(drawable);
        }
    }
}
