package com.braletia.third.photo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.braletia.app.fragment.util.PhotoFragment;

import java.io.File;

class CameraClickListener implements View.OnClickListener {
	final PhotoGridAdapter owner;
	CameraClickListener(PhotoGridAdapter adapter) {
		owner = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// Refuses to open the camera once the shared selection has reached MAX_SEL_ENABLE.
		if (PhotoGridAdapter.selectedPaths.size() >= PhotoFragment.MAX_SEL_ENABLE) {
			Toast.makeText(v.getContext(),"图片已经超过"+ PhotoFragment.MAX_SEL_ENABLE + "张", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = PhotoFragment.getInstance().getTmpFile();
		// Without a temp file no EXTRA_OUTPUT is set, and the camera app then returns only a small
		// thumbnail in the result data.
		if ( file != null) {
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		}
		// The result handler must match request code 201.
		PhotoFragment.getInstance().startActivityForResult(getImageByCamera, 201);
	}
}
