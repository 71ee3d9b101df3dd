/*
 * Puts an icon that loads in the background into its BusinessListAdapter row. The row's ImageView
 * is found by a tag equal to the url's MD5 hex, which BusinessListAdapter.getView sets.
 */
package com.braletia.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils.ImageCallback;
import com.braletia.app.tools.utils.Md5Util;

class BusinessIconCallback implements ImageCallback {
    final BusinessListAdapter adapter;

    final String url;

    BusinessIconCallback(BusinessListAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        // A null drawable, or a url other than the one this callback was built with, is dropped.
        if (drawable != null && url.equals(this.url)) {
            // Nothing happens before setListView is called, or once the row has been rebound to
            // another url and its tag has changed.
            if (adapter.listView != null&&adapter.listView.findViewWithTag((new Md5Util().md5Hex(url))) != null) {
                ImageView imageView = (ImageView)adapter.listView.findViewWithTag(new Md5Util().md5Hex(url));
                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }
}
