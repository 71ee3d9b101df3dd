/*
 * Puts a first picture that loads in the background into its SnsListAdapter row. The row is found
 * in the adapter's ListView by an ImageView tag equal to the url's MD5 hex.
 */
package com.braletia.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils.ImageCallback;
import com.braletia.app.tools.utils.Md5Util;

class SnsFirstImageCallback implements ImageCallback {
    final SnsListAdapter adapter;

    final String url;

    SnsFirstImageCallback(SnsListAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        // A null drawable, or a url that differs from the one this callback was built with, is
        // ignored.
        if (drawable != null && url.equals(this.url)) {
            // If no list is set yet, or the row has been rebound to a different url, the drawable
            // is dropped.
            if (adapter.listView != null&&adapter.listView.findViewWithTag((new Md5Util().md5Hex(url))) != null) {
                ImageView imageView = (ImageView)adapter.listView.findViewWithTag(new Md5Util().md5Hex(url));
                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }
}
