/*
 * Displays a bitmap through two matrices: a base matrix, rebuilt on every layout or bitmap change
 * to fit and centre the bitmap, and a user matrix that collects zoom and pan. Every change to
 * either matrix ends by combining them in getImageViewMatrix and passing the result to
 * setImageMatrix. The zoom methods scale the user matrix about a point, cap the requested scale,
 * then call center to pull the image back over the view. Subclasses drive these protected methods.
 */
package com.braletia.app.tools.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap through a base matrix, which fits it into the view, followed by a user matrix of
 * zoom and pan. Scale 1 is the fitted size; zoom stops at four times the bitmap's own pixels.
 */
public abstract class ImageViewTouchBase extends ImageView {
    /**
     * Holds the same bitmap as the ImageView; fitBitmap, center and zoomTo read its size from
     * here.
     */
    protected final RotateBitmap displayedBitmap = new RotateBitmap();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer that getScale reuses to read the user matrix.
     */
    private final float[] values = new float[9];

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the ImageView draw with the matrix passed to setImageMatrix;
        // other scale types would not use it.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        displayedBitmap.setBitmap(bitmap);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits on every layout, so after a resize the bitmap is fitted again while the user zoom
        // and pan stay as they were.
        fitBitmap();
    }

    /** Until the view is laid out the base matrix stays identity; onLayout fits it then. */
    private void fitBitmap() {
        baseMatrix.reset();
        Bitmap b = displayedBitmap.getBitmap();
        if (b != null && getWidth() > 0) {
            // Fits the whole bitmap but never enlarges it more than twice. Example: a 2000x1000
            // bitmap in a 1000x800 view gives min(0.5, 0.8) = 0.5, and the offsets centre it: x =
            // (1000 - 1000) / 2 = 0, y = (800 - 500) / 2 = 150.
            float scale = Math.min(Math.min((float) getWidth() / b.getWidth(), 2f),
                    Math.min((float) getHeight() / b.getHeight(), 2f));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - b.getWidth() * scale) / 2f, (getHeight() - b.getHeight() * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        setImageBitmap(bitmap);
        // Passing false keeps the current zoom and pan for the new bitmap.
        if (resetSupp) {
            suppMatrix.reset();
        }
        fitBitmap();
    }

    public void clear() {
        // With no bitmap, fitBitmap leaves the base matrix as identity.
        setImageBitmapResetBase(null, true);
    }

    public Matrix getImageViewMatrix() {
        // Returns the same Matrix object each time, overwritten by the next call, so a caller that
        // keeps it must copy it.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // Reads only the user matrix's x scale, so 1 means the fitted size, whatever the base
        // scale is.
        return values[Matrix.MSCALE_X];
    }

    /** Centres an image smaller than the view, and otherwise closes any gap at its edges. */
    protected void center(boolean horizontal, boolean vertical) {
        Bitmap b = displayedBitmap.getBitmap();
        if (b == null) {
            return;
        }
        RectF rect = new RectF(0, 0, b.getWidth(), b.getHeight());
        getImageViewMatrix().mapRect(rect);
        float dx = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0;
        float dy = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0;
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * For a span narrower than size it returns the shift that centres it; otherwise it closes a
     * gap at the start or the end, or returns 0. Example with size 1000: span 100..700 returns
     * 100, giving 200..800; span 50..1550 returns -50; span -300..900 returns 100.
     */
    private static float centerDelta(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    protected void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    public void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        Bitmap b = displayedBitmap.getBitmap();
        if (b != null && getWidth() > 0) {
            // Example: a 2000x1000 bitmap in a 1000x800 view caps at max(2, 1.25) * 4 = 8, and
            // with base scale 0.5 that draws each bitmap pixel as 4 screen pixels. The cap is
            // skipped before layout or without a bitmap.
            scale = Math.min(scale, Math.max((float) b.getWidth() / getWidth(), (float) b.getHeight() / getHeight()) * 4);
        }
        // postScale multiplies, so the ratio to the current scale is posted: going from 2 to 2.5
        // posts 1.25.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Scaling about a point can leave gaps at the edges; center closes them.
        center(true, true);
    }

    /** Steps from the current scale to the given one over durationMs, one step per frame. */
    public void animateZoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        post(new Runnable() {
            public void run() {
                // Clamping the elapsed time to durationMs makes the last step land exactly on the
                // target scale and ends the reposting.
                float ms = Math.min(durationMs, System.currentTimeMillis() - startTime);
                zoomTo(oldScale + (scale - oldScale) * ms / durationMs, centerX, centerY);
                if (ms < durationMs) {
                    // Posting itself again runs the next step on a later pass of the UI thread's
                    // queue.
                    post(this);
                }
            }
        });
    }

    protected void zoomIn() {
        zoomTo(getScale() * 1.25f, getWidth() / 2f, getHeight() / 2f);
    }

    protected void zoomOut() {
        // Never goes below 1, the fitted size.
        zoomTo(Math.max(1f, getScale() / 1.25f), getWidth() / 2f, getHeight() / 2f);
    }
}
