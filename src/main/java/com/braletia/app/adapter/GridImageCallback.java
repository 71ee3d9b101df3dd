package com.braletia.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.Md5Util;

/**
 * Applies a finished load to the view tagged with the URL's MD5 hex, searching the grid that holds
 * the adapter's cells. Null drawables and results for other URLs are ignored.
 */
class GridImageCallback implements ImageUtils.ImageCallback {
    final ImageGridAdapter adapter;
    final String imgUrl;

    GridImageCallback(ImageGridAdapter adapter, String imgUrl) {
        this.adapter = adapter;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String imageUrl) {
        if (drawable != null && (imageUrl.equals(imgUrl))) {
            if (adapter.grid != null) {
                if (adapter.grid.findViewWithTag(new Md5Util().md5Hex(imageUrl)) != null) {
                    ImageView imageView = (ImageView) adapter.grid.findViewWithTag(new Md5Util().md5Hex(imageUrl));
                    if (imageView != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
        }
    }
}
