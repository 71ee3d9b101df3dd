/*
 * Lets the user crop the image file named by the "path" extra. onCreate sets the layout, then
 * initViews reads the screen size, decodes the file down to about that size and passes the bitmap
 * to the crop view and a new CropHelper; a file that cannot be decoded shows a toast and finishes.
 * Rotate buttons go through CropHelper, while save writes the cropped image and returns its path
 * as the "path" result extra with RESULT_OK.
 */
package com.braletia.app.tools.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.huimeic.www.R;
import com.braletia.app.common.ActivityStack;

/**
 * 图片裁剪页面
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
    public static final int REQUEST_CODE_PICK = 2001;
    public static final int REQUEST_CODE_CROP = 2000;
    public int screenWidth = 0;
    public int screenHeight = 0;
    ProgressBar progressBar = null;
    /**
     * Passed to each CropHelper created in showCropBitmap.
     */
    Handler handler = new CropHandler(this);
    private CropImageView cropView;
    private String imagePath = "CropImageActivity";
    private String defaultPath = "";
    private Button saveButton;
    private Button cancelButton;
    private Button rotateLeftButton;
    private Button rotateRightButton;
    private Bitmap bitmap = null;
    private CropHelper cropHelper;

    /**
     * Adds a centered spinner above the content but leaves it GONE, so it takes no space until its
     * visibility changes.
     */
    protected void showProgress() {
        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.addContentView(progressBar, params);
        progressBar.setVisibility(ProgressBar.GONE);
    }

    /**
     * Decodes pathName reduced by an integer sample size; any exception is swallowed and yields
     * null, which initViews reports as a missing image.
     */
    public Bitmap decodeSampledBitmap(String pathName, int reqWidth,
                                      int reqHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight; no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);

            int width = options.outWidth;
            int height = options.outHeight;

            double s = 0.0;
            // If either side is smaller than requested, s stays 0, so inSampleSize below is 1 and
            // the file decodes at full size.
            if (width < reqWidth || height < reqHeight) {
                reqWidth = width;
                reqHeight = height;
            } else {
                // The longer side sets the ratio. Example: a 4000x3000 file with 1080x1920
                // requested gives s = 4000 / 1080 ≈ 3.70 and, below, inSampleSize 4.
                if (width > height) {
                    s = (double) width / reqWidth;
                    reqHeight = (int) (height / s);
                } else {
                    s = (double) height / reqHeight;
                    reqWidth = (int) (width / s);
                }
            }

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // Truncating s and adding one gives the next integer above s: 3.70 becomes 4 and an
            // exact 2.0 becomes 3.
            options2.inSampleSize = ((int) s) + 1;
            options2.inJustDecodeBounds = false;
            options2.outHeight = reqHeight;
            options2.outWidth = reqWidth;

            bitmap = BitmapFactory.decodeFile(pathName, options2);
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * Pixel size of the default display, used as the decode target so the bitmap comes out near
     * screen size.
     */
    private void readScreenSize() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    private void initViews() {
        readScreenSize();
        imagePath = getIntent().getStringExtra("path");
        cropView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
        saveButton = (Button) findViewById(R.id.gl_modify_avatar_save);
        cancelButton = (Button) findViewById(R.id.gl_modify_avatar_cancel);
        rotateLeftButton = (Button) findViewById(R.id.gl_modify_avatar_rotate_left);
        rotateRightButton = (Button) findViewById(R.id.gl_modify_avatar_rotate_right);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
        try {
            bitmap = decodeSampledBitmap(imagePath, screenWidth, screenHeight);
            if (bitmap == null) {
                Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
                // finish() only schedules the close; the rest of initViews, including
                // showProgress, still runs.
                finish();
            } else {
                this.showCropBitmap(bitmap);
            }
        } catch (Exception ex) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            finish();
        }
        showProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gl_modify_avatar_save:
                // cropImage runs first and its result goes straight to saveImage; the returned
                // path is what the caller reads from the result Intent.
                String path = this.cropHelper.saveImage(this.cropHelper.cropImage(), true);
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.gl_modify_avatar_cancel:
                // No setResult call here, so the caller receives RESULT_CANCELED.
                finish();
                break;

            case R.id.gl_modify_avatar_rotate_left:
                // Left rotation is passed as 270 degrees, three quarter turns in the same
                // direction as the right button's 90.
                cropHelper.rotate(270f);
                break;

            case R.id.gl_modify_avatar_rotate_right:
                cropHelper.rotate(90f);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which looks up its views by id.
        this.setContentView(R.layout.view_gl_modify_avatar);

        initViews();

        ActivityStack stack = ActivityStack.getInstance();
        if (stack.activities.containsKey("CropImageActivity")) {
            stack.activities.remove("CropImageActivity");
        }
        stack.activities.put("CropImageActivity", this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only drops this activity's reference to the decoded bitmap; nothing is recycled here.
        if (null != bitmap) {
            bitmap = null;
        }
    }

    private void showCropBitmap(Bitmap bit) {

        // Clears the view's earlier state before the new bitmap goes in; a fresh CropHelper is
        // then built for that bitmap and started.
        this.cropView.clear();
        this.cropView.setImageBitmap(bit);
        this.cropView.setImageBitmapResetBase(bit, true);

        cropHelper = new CropHelper(this, this.cropView, handler);
        cropHelper.startCrop(bit);
    }
}
