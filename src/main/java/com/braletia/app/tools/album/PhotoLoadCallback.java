/*
 * Receives a loaded image for one gallery page and puts it into that page's PhotoView, scaled to
 * fit inside the view with its aspect ratio kept.
 */
package com.braletia.app.tools.album;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils;

import uk.co.senab.photoview.PhotoView;

class PhotoLoadCallback implements ImageUtils.ImageCallback {

    final ViewPhotoActivity.PhotoPagerAdapter pagerAdapter;
    final PhotoView photoView;

    PhotoLoadCallback(ViewPhotoActivity.PhotoPagerAdapter pagerAdapter, PhotoView photoView) {
        this.pagerAdapter = pagerAdapter;
        this.photoView = photoView;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String imageUrl) {
        // A null drawable leaves the view unchanged.
        if (drawable == null) {

        } else {
            // Uses the same settings as the immediate path in createPhotoView; any error from the
            // view is printed and ignored.
            try {
                photoView.setImageDrawable(drawable);
                // 等比缩放
                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                photoView.setAdjustViewBounds(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
