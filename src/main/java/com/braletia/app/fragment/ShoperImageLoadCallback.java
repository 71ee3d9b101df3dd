/*
 * Image-load callback tied to one url. When a non-null drawable arrives for that same url, it is
 * set on the view under portrait that carries the url's md5Hex as its tag.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.Md5Util;

class ShoperImageLoadCallback implements ImageUtils.ImageCallback {
    final Home_ShoperPageFragment fragment;
    final String url;

    ShoperImageLoadCallback(Home_ShoperPageFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        // only apply when the view tagged for this url is still there
        if (drawable != null && url.equals(this.url) && fragment.portrait.findViewWithTag(new Md5Util().md5Hex(url)) != null) {
            // The tagged view is looked up a second time and cast, so it must be an ImageView.
            ImageView imageView = (ImageView) fragment.portrait.findViewWithTag(new Md5Util().md5Hex(url));
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
