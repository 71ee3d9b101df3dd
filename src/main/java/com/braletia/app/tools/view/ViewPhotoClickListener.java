/*
 * Opens the photo viewer activity on a click. It passes a copy of the owning task's image list,
 * the task's position as the start index and a source value of 0.
 */
package com.braletia.app.tools.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.album.ViewPhotoActivity;

import java.util.ArrayList;

class ViewPhotoClickListener implements View.OnClickListener {

	final OnlyScrollView.ImageLoadTask owner;

	ViewPhotoClickListener(OnlyScrollView.ImageLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The images are copied into an ArrayList so the list can go into the intent as a
		// Serializable extra.
		ArrayList<Object> list = new ArrayList<Object>();
		list.addAll(owner.imgObjs);
		Intent intent = new Intent();
		intent.putExtra("list", list);
		intent.putExtra("index", owner.position);
		intent.putExtra("source", 0);
		// The image view is built with OnlyScrollView's context, which must be an Activity.
		AndroidUtils.startActivityWithIntent((Activity)v.getContext(), ViewPhotoActivity.class, intent, 0, 0);
	}
}
