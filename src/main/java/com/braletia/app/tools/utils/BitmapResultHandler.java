/*
 * Delivers a loaded bitmap, carried as the message's obj, to the BitmapCallback. The implicit
 * Handler() constructor binds it to the Looper of the thread that creates it, so the callback runs
 * on that thread.
 */
package com.braletia.app.tools.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapResultHandler extends Handler {
    final AsyncBitmapLoader owner;
    final AsyncBitmapLoader.BitmapCallback callback;
    BitmapResultHandler(AsyncBitmapLoader owner,
                        AsyncBitmapLoader.BitmapCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message message) {
        Bitmap bitmap = (Bitmap) message.obj;
        callback.onBitmapLoaded(bitmap);
    }
}
