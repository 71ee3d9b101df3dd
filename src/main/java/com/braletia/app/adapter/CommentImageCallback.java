/*
 * Receives a finished avatar load for one comment row and applies it to whichever view in the
 * adapter's ListView carries the MD5 hex tag of that URL.
 */
package com.braletia.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.Md5Util;

class CommentImageCallback implements ImageUtils.ImageCallback {
    final CommentAdapter adapter;
    final String imgUrl;

    CommentImageCallback(CommentAdapter adapter, String imgUrl) {
        this.adapter = adapter;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String imageUrl) {
        // Results with no drawable or for a different URL are dropped. If the row was rebound in
        // the meantime, its tag no longer matches and the lookup finds nothing.
        if (drawable != null && (imageUrl.equals(imgUrl))) {
            if (adapter.listView != null) {
                if (adapter.listView.findViewWithTag(new Md5Util().md5Hex(imageUrl)) != null) {
                    ImageView imageView = (ImageView) adapter.listView.findViewWithTag(new Md5Util().md5Hex(imageUrl));
                    if (imageView != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
        }
    }
}
