/*
 * Shows a cancelable dialog with camera and album buttons and reports the choice to a
 * PhotoSelectCallback as 0 for camera or 1 for album. The callback must be set with setCallback
 * before a button is tapped, since onClick calls it without a null check. uploadPic stands apart
 * from the dialog flow and sends a file through UploadManager, with the result going to
 * UploadCompletionHandler.
 */
package com.braletia.app.fragment.util;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.huimeic.www.R;
import com.qiniu.android.storage.UploadManager;
import com.braletia.app.fragment.base.BaseDialogFragment;
import com.braletia.app.tools.utils.FileUtils;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UniqueIds;
import com.braletia.app.tools.view.CustomDialog;

import java.io.File;

public class ImageSelectFragment extends BaseDialogFragment implements View.OnClickListener {
    Button cameraButton;
    Button albumButton;
    public interface PhotoSelectCallback{
        //type  0 mean camera,1 means album
       void selectPhoto(int type);

    }
    private PhotoSelectCallback callback;

    public static ImageSelectFragment newInstance() {
        ImageSelectFragment fragment = new ImageSelectFragment();

        return fragment;
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public PhotoSelectCallback getCallback() {
        return callback;
    }

    public void setCallback(PhotoSelectCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(View v) {
        // The camera path dismisses before calling back and the album path calls back first;
        // either way one tap closes the dialog.
        if (v.getId() == R.id.btn_camera) {
            this.dismiss();
            callback.selectPhoto(0);
        } else if (v.getId() == R.id.btn_album) {
            callback.selectPhoto(1);
            this.dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable, so a back press can close the dialog without calling back.
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = getActivity().getLayoutInflater().inflate(R.layout.view_image_select_fragment, null, false);
        cameraButton = (Button) v.findViewById(R.id.btn_camera);
        albumButton = (Button) v.findViewById(R.id.btn_album);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        return new CustomDialog(getActivity(), v, R.style.dialog, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void UIRefreshHandle(Message msg) {

    }

    /**
     * Uploads one fixed file from the external storage root under a random key, and completion
     * goes to UploadCompletionHandler. If the file is missing, only a toast is shown.
     */
    public void uploadPic() {
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(sdcard + "/1414548843492.jpg");

        if (!file.exists()) {
            ToastManager.showToastAsync("图片不存在");
        } else  {
            // An empty extension falls back to ".jpg"; the key is a random id, a dot and the
            // extension, so repeated uploads of the same file get different keys.
            String ext = FileUtils.getFileExtension(file);
            if (TextUtils.isEmpty(ext))
                ext = ".jpg";
            String key = UniqueIds.randomId() + "." + ext;
            String token = "YOUR_UPLOAD_TOKEN";
            UploadManager uploadManager = new UploadManager();
            // The completion handler is given this fragment; the final null leaves the upload
            // options at the library's defaults.
            uploadManager.put(file, key, token,
                    new UploadCompletionHandler(this),
                    null);
        }
    }
}
