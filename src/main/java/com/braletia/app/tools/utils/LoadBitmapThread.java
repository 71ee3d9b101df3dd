/*
 * Background worker for AsyncBitmapLoader. It loads the bitmap for its URL and stores a soft
 * reference to it in the shared cache under "appId=" plus the id, before posting the result. That
 * order lets later lookups hit the cache even before the callback runs. The result goes to the
 * handler as a message with what 0 and the bitmap as obj.
 */
package com.braletia.app.tools.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class LoadBitmapThread extends Thread {
    final AsyncBitmapLoader owner;
    final String url;
    final Integer appId;
    final Handler handler;
    LoadBitmapThread(AsyncBitmapLoader owner, String url, Integer appId, Handler handler) {
        this.owner = owner;
        this.url = url;
        this.appId = appId;
        this.handler =  handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = owner.loadBitmap(url);
        AsyncBitmapLoader.bitmapCache.put("appId=" + appId, new SoftReference<Bitmap>(bitmap));
        Message message = handler.obtainMessage(0, bitmap);
        handler.sendMessage(message);
    }
}
