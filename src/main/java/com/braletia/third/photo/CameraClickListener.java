package com.braletia.third.photo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.braletia.app.fragment.util.PhotoFragment;

import java.io.File;

/**
 * The camera tile of either picker grid: gridAdapter is set for a PhotoGridAdapter, adapter for a PhotoAdapter;
 * each checks the limit on its own shared selection.
 */
class CameraClickListener implements View.OnClickListener {
	final PhotoGridAdapter gridAdapter;
	final PhotoAdapter adapter;
	CameraClickListener(PhotoGridAdapter adapter) {
		gridAdapter = adapter;
		this.adapter = null;
	}

	CameraClickListener(PhotoAdapter adapter){
		gridAdapter = null;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter != null) {
			onClickPhotoAdapter(v);
			return;
		}
		// Refuses to open the camera once the shared selection has reached MAX_SEL_ENABLE.
		if (PhotoGridAdapter.selectedPaths.size() >= PhotoFragment.MAX_SEL_ENABLE) {
			Toast.makeText(v.getContext(),"图片已经超过"+ PhotoFragment.MAX_SEL_ENABLE + "张", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = PhotoFragment.getInstance().getTmpFile();
		// Without a temp file no EXTRA_OUTPUT is set, and the camera app then returns only a small
		// thumbnail in the result data.
		if ( file != null) {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		}
		// The result handler must match PhotoFragment.REQUEST_PICS_CODE.
		PhotoFragment.getInstance().startActivityForResult(cameraIntent, PhotoFragment.REQUEST_PICS_CODE);
	}

    private void onClickPhotoAdapter(View v) {
        // This is the same limit check as in SelectClickListener, so the camera does not open once
        // the selection is full.
        if (PhotoAdapter.selectedPaths.size() >= PhotoFragment.MAX_SEL_ENABLE) {
            Toast.makeText(v.getContext(), "图片已经超过" + PhotoFragment.MAX_SEL_ENABLE + "张", Toast.LENGTH_SHORT).show();
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File file = PhotoFragment.getInstance().getTmpFile();
            // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail in the result
            // data.
            if (file!= null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            // REQUEST_PICS_CODE is the request code the fragment's result handler receives.
            PhotoFragment.getInstance().startActivityForResult(cameraIntent, PhotoFragment.REQUEST_PICS_CODE);
        }
    }
}
