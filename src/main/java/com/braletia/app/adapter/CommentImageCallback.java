package com.braletia.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.Md5Util;

/**
 * Sets a finished icon on the row tagged with the URL's MD5 hex. Nothing happens before
 * setListView is called, or once that row has been rebound to another URL.
 */
class CommentImageCallback implements ImageUtils.ImageCallback {
    final CommentAdapter outer;
    final String imgUrl;

    CommentImageCallback(CommentAdapter outer, String imgUrl) {
        this.outer = outer;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String imageUrl) {
        if (drawable != null && (imageUrl.equals(imgUrl))) {
            if (outer.listView != null) {
                if (outer.listView.findViewWithTag(new Md5Util().md5Hex(imageUrl)) != null) {
                    ImageView imageView = (ImageView) outer.listView.findViewWithTag(new Md5Util().md5Hex(imageUrl));
                    if (imageView != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
        }
    }
}
