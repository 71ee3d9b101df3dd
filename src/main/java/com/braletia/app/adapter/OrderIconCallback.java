/*
 * Loader callback for one OrderListAdapter image. On delivery it checks the URL, finds the row
 * view by the URL's MD5 tag in the adapter's listView, and sets the drawable.
 */
package com.braletia.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils.ImageCallback;
import com.braletia.app.tools.utils.Md5Util;

class OrderIconCallback implements ImageCallback {

    /**
     * Its listView may be null, and then nothing is set.
     */
    final OrderListAdapter owner;
    /**
     * The URL this callback was made for. A delivery for any other URL is ignored.
     */
    final String url;

    OrderIconCallback(OrderListAdapter owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String loadedUrl) {
        // Sets the drawable only if a view tagged with this URL's MD5 is still in the list. A row
        // recycled for another image carries another tag and is left alone.
        if (drawable != null && loadedUrl.equals(url) && owner.listView != null && owner.listView
                .findViewWithTag(
                        (new Md5Util()).md5Hex(loadedUrl)) != null) {
            ImageView imageview = (ImageView) owner.listView.findViewWithTag((new Md5Util()).md5Hex(loadedUrl));
            if (imageview != null)
                imageview.setImageDrawable(drawable);
        }
    }
}
