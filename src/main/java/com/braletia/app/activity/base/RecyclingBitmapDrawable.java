/*
 * A BitmapDrawable that recycles its Bitmap once both reference counts are zero or below, but only
 * after it has been painted at least once.
 */
package com.braletia.app.activity.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 带引用计数的BitmapDrawable：两种引用计数都归零且已被标记为可回收时，回收其中的Bitmap
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
    static final boolean DEBUG = false;

    // 被引用的Bitmap对象的引用计数
    private int displayRefCount = 0; // 由setDisplayInUse维护
    private int paintRefCount = 0; // 由setPaintInUse维护
    // 是否已被标记为可回收：setPaintInUse(true)时置为true
    private boolean recyclePending;
    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * 更新引用计数，引用时同时标记为可回收
     * @param isInUse <li><code>true</code></li>引用计数+1;
     *                <li><code>false</code></li>引用计数-1;
     */
    public void setPaintInUse(boolean isInUse) {
        // A drawable only ever marked through setDisplayInUse never recycles, because only this
        // method sets recyclePending.
        synchronized (this) {
            if (isInUse) {
                paintRefCount++;
                recyclePending = true;
            } else {
                paintRefCount--;
            }
        }
        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    /**
     * 更新显示引用计数
     *
     * @param isInUse <li><code>true</code></li>引用计数+1;
     *                <li><code>false</code></li>引用计数-1;
     */
    public void setDisplayInUse(boolean isInUse) {
        synchronized (this) {
            if (isInUse) {
                displayRefCount++;
            } else {
                displayRefCount--;
            }
        }
        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    /**
     * Example: setPaintInUse(true) and setDisplayInUse(true) give counts 1 and 1; releasing paint
     * leaves display at 1, so nothing happens; releasing display brings both to 0 and the bitmap
     * is recycled. Negative counts also count as unused, and hasValidBitmap prevents a second
     * recycle.
     */
    private synchronized void recycleIfUnused() {
        // 要回收的Bitmap不能为null或者已被回收
        if (displayRefCount <= 0 && paintRefCount <= 0 && recyclePending && hasValidBitmap()) {
            getBitmap().recycle();// 真正的回收，只有被标记为可回收的Bitmap才会执行该操作
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
