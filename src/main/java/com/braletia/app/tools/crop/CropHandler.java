/*
 * Handler that relays progress toggles from CropHelper to the crop screen. The no-argument Handler
 * binds to the creating thread's looper, so it must be built on the main thread.
 */
package com.braletia.app.tools.crop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows (SHOW_PROGRESS) or hides (HIDE_PROGRESS) the crop screen's progress bar while CropHelper
 * turns the image.
 */
class CropHandler extends Handler {
    static final int HIDE_PROGRESS = 0;
    static final int SHOW_PROGRESS = 1;

    final CropImageActivity activity;

    CropHandler(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what other than SHOW_PROGRESS hides the bar, not only HIDE_PROGRESS.
        activity.progressBar.setVisibility(msg.what == SHOW_PROGRESS ? View.VISIBLE : View.GONE);
    }
}
