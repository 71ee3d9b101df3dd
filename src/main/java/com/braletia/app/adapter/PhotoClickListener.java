/*
 * Opens ViewPhotoActivity for a tapped grid cell, passing the adapter's whole image list, the
 * cell's index within it, and a source value of 1.
 */
package com.braletia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.album.ViewPhotoActivity;

class PhotoClickListener implements android.view.View.OnClickListener {
    final ImageGridAdapter adapter;
    final int index;

    PhotoClickListener(ImageGridAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ViewPhotoActivity.class);
        intent.putExtra("list", adapter.images);
        intent.putExtra("index", index);
        intent.putExtra("source", 1);
        // The cast requires the adapter to have been built with an Activity context.
        AndroidUtils.startActivityWithIntent((Activity) adapter.context, ViewPhotoActivity.class, intent, 0, 0);
    }
}
