/*
 * Puts an author icon that loads in the background into its SnsListAdapter row. The row is found
 * by an ImageView tag equal to the url's MD5 hex.
 */
package com.braletia.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils.ImageCallback;
import com.braletia.app.tools.utils.Md5Util;

class SnsIconCallback implements ImageCallback {
    final SnsListAdapter adapter;

    final String url;

    SnsIconCallback(SnsListAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        if (drawable != null && url.equals(this.url)) {
            // findViewWithTag returns the first match, so if two visible rows share this url, only
            // one of them receives the drawable.
            if (adapter.listView != null&&adapter.listView.findViewWithTag((new Md5Util().md5Hex(url))) != null) {
                ImageView imageView = (ImageView)adapter.listView.findViewWithTag(new Md5Util().md5Hex(url));
                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }
}
