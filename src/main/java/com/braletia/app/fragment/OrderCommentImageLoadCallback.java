/*
 * Sets the avatar only for the url this callback was built with. The drawable must be non-null,
 * the reported url must match the stored one, and avatarView or one of its children must still
 * carry the url's md5Hex as its tag.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;

import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.Md5Util;

class OrderCommentImageLoadCallback implements ImageUtils.ImageCallback {
    final My_OrderCommentFragment fragment;
    final String url;

    OrderCommentImageLoadCallback(My_OrderCommentFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        if (drawable != null && url.equals(this.url) && fragment.avatarView.findViewWithTag(new Md5Util().md5Hex(url)) != null) {
            fragment.avatarView.setImageDrawable(drawable);
        }
    }
}
