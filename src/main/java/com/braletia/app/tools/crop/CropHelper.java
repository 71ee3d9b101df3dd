/*
 * Holds the bitmap under crop and the view's first crop window. startCrop must have run before
 * cropImage, since cropWindow is set only once the posted runnable runs. rotate makes a turned
 * copy on a worker thread and restarts the crop with it, with the progress bar toggled through the
 * handler. cropImage cuts out the window's pixels, and saveImage writes them to the cache folder.
 * saving is true from cropImage until saveImage returns.
 */
package com.braletia.app.tools.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;

import com.braletia.app.tools.utils.ImageUtils;

import java.io.File;

/**
 * Drives one crop: puts the bitmap with its crop window on the view, turns it, cuts the window out
 * and saves the cut to a file.
 */
public class CropHelper {
    boolean saving;
    boolean waitingToPick;
    CropWindow cropWindow;

    private final Activity activity;
    private final CropImageView view;
    private final Handler handler;
    private Bitmap bitmap;

    public CropHelper(Activity activity, CropImageView view, Handler handler) {
        this.activity = activity;
        this.view = view;
        this.handler = handler;
        // The helper registers itself with the view, so the view can reach it.
        view.setCropHelper(this);
    }

    /** The window is made once the view is laid out, so it is sized to the screen. */
    public void startCrop(Bitmap bm) {
        bitmap = bm;
        // Posting delays the work until the view's queue runs, which is after layout.
        view.post(new Runnable() {
            public void run() {
                view.setCropBitmap(bitmap);
                // Only the first window is ever used for cutting.
                cropWindow = view.cropWindows.get(0);
            }
        });
    }

    /** Turns the image clockwise by degrees off the main thread and starts a new crop on it. */
    public void rotate(final float degrees) {
        handler.sendEmptyMessage(CropHandler.SHOW_PROGRESS);
        // The worker keeps the bitmap from the moment of the call, so a startCrop in between does
        // not change what it turns.
        final Bitmap source = bitmap;
        new Thread() {
            public void run() {
                Matrix m = new Matrix();
                // Positive degrees turn clockwise on screen; for example, 90 turns a 400×300
                // bitmap into 300×400.
                m.postRotate(degrees);
                final Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
                // The handler runs this on its own thread, so the view work happens on the main
                // thread.
                handler.post(new Runnable() {
                    public void run() {
                        startCrop(rotated);
                        handler.sendEmptyMessage(CropHandler.HIDE_PROGRESS);
                    }
                });
            }
        }.start();
    }

    /** The part of the image under the crop window; touches are refused from here on until saved. */
    public Bitmap cropImage() {
        saving = true;
        Rect r = new Rect();
        // Rounds each edge to whole pixels; windowRect stays inside the image, so the cut stays in
        // the bitmap.
        cropWindow.windowRect.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** Saves as PNG in the app's cache folder and returns the file's path. */
    public String saveImage(Bitmap cropped, boolean recycle) {
        // The file name carries the current time in milliseconds.
        String path = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        ImageUtils.saveBitmapPng(cropped, path);
        // After recycling, the caller must not touch cropped again.
        if (recycle) {
            cropped.recycle();
        }
        saving = false;
        return path;
    }
}
