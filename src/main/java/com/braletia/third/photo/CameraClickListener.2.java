package com.braletia.third.photo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.braletia.app.fragment.util.PhotoFragment;

import java.io.File;

class CameraClickListener implements View.OnClickListener{
    final PhotoAdapter adapter;

    CameraClickListener(PhotoAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        // This is the same limit check as in SelectClickListener, so the camera does not open once
        // the selection is full.
        if (PhotoAdapter.selectedPaths.size() >= PhotoFragment.MAX_SEL_ENABLE) {
            Toast.makeText(v.getContext(), "图片已经超过" + PhotoFragment.MAX_SEL_ENABLE + "张", Toast.LENGTH_SHORT).show();
        } else {
            Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File file = PhotoFragment.getInstance().getTmpFile();
            // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail in the result
            // data.
            if (file!= null) {
                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            // 201 is the request code the fragment's result handler receives.
            PhotoFragment.getInstance().startActivityForResult(camera_intent, 201);
        }
    }
}
