/*
 * Click handler for one cell of PhotoGridAdapter's grid: it calls the adapter's onAddPhoto only
 * for cell 0, only while the grid isn't full, and only when a listener is set.
 */
package com.braletia.app.adapter;

import android.view.View;

class AddPhotoClickListener implements android.view.View.OnClickListener {

    final PhotoGridAdapter owner;
    final int position;

    AddPhotoClickListener(PhotoGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!owner.full && position == 0 && owner.listener != null)
            owner.listener.onAddPhoto();
    }
}
