/*
 * Holds the one bitmap the crop view draws, and reads width and height straight from that bitmap.
 */
package com.braletia.app.tools.crop;

import android.graphics.Bitmap;

/**
 * The bitmap an ImageViewTouchBase shows. A turn is made by CropHelper.rotate, which crops a rotated
 * copy, so the sizes here are always those of the bitmap held.
 */
class RotateBitmap {
    private Bitmap bitmap;

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Needs a bitmap to be set, as does getHeight.
     */
    int getWidth() {
        return bitmap.getWidth();
    }

    int getHeight() {
        return bitmap.getHeight();
    }
}
