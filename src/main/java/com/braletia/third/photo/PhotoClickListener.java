/*
 * Handles a tap on one photo cell by toggling the photo's full path in PhotoGridAdapter's static
 * selectedPaths, which every cell of the grid shares. The tick icon and the tint are set to match.
 * The adapter's listener then gets the whole selection.
 */
package com.braletia.third.photo;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.huimeic.www.R;
import com.braletia.app.fragment.util.PhotoFragment;

/**
 * Selects or deselects one photo of a PhotoGridAdapter folder; a new selection is refused once
 * MAX_SEL_ENABLE photos are chosen.
 */
class PhotoClickListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	final String path;
	final ImageView selectIcon;
	final ImageView imageView;

	PhotoClickListener(PhotoGridAdapter adapter, String fileName, ImageView selectIcon, ImageView imageView) {
		this.adapter = adapter;
		// The key joins folder and name, so "/sdcard/DCIM" and "a.jpg" give "/sdcard/DCIM/a.jpg";
		// the same file name in two folders stays two entries.
		this.path = adapter.folder + "/" + fileName;
		this.selectIcon = selectIcon;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		if (PhotoGridAdapter.selectedPaths.contains(path)) {
			PhotoGridAdapter.selectedPaths.remove(path);
			selectIcon.setImageResource(0);
			imageView.setColorFilter(null);
		} else if (PhotoGridAdapter.selectedPaths.size() >= PhotoFragment.MAX_SEL_ENABLE) {
			Toast.makeText(v.getContext(), "图片已经超过" + PhotoFragment.MAX_SEL_ENABLE + "张", Toast.LENGTH_SHORT).show();
			return;
		} else {
			PhotoGridAdapter.selectedPaths.add(path);
			selectIcon.setImageResource(R.drawable.pictures_selected);
			imageView.setColorFilter(Color.parseColor("#d0dddfea"));
		}
		// The listener is optional; without one the selection still changes.
		if (adapter.listener != null) {
			adapter.listener.onSelectionChanged(PhotoGridAdapter.selectedPaths);
		}
	}
}
