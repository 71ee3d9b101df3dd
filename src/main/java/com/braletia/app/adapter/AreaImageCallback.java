package com.braletia.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils.ImageCallback;
import com.braletia.app.tools.utils.Md5Util;

class AreaImageCallback implements ImageCallback {

    final OrderListAdapter owner;
    final String url;

    AreaImageCallback(OrderListAdapter orderlistadapter, String s) {
        owner = orderlistadapter;
        url = s;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String s) {
        // Sets the drawable only if a view tagged with this URL's MD5 is still in the list. A row
        // recycled for another image carries another tag and is left alone.
        if (drawable != null && s.equals(url) && owner.listView != null && owner.listView
                .findViewWithTag(
                        (new Md5Util()).md5Hex(s)) != null) {
            ImageView imageview = (ImageView) owner.listView.findViewWithTag((new Md5Util()).md5Hex(s));
            if (imageview != null)
                imageview.setImageDrawable(drawable);
        }
    }
}
