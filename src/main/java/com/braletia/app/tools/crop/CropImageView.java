/*
 * Displays the image being cropped with crop windows drawn over it and turns touches into
 * choosing, moving and resizing those windows. Each window keeps its own matrix, which every zoom,
 * pan and layout override resyncs with the image matrix so windows stay attached to the picture.
 * Touches follow the shared CropHelper: while waitingToPick they only choose a window and the
 * release locks the rest; otherwise they move or grow the window under the finger, keep it in view
 * and zoom to it on release.
 */
package com.braletia.app.tools.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {
    /**
     * Drawn and hit-tested in list order, so selection takes the first window a touch hits.
     */
    public ArrayList<CropWindow> cropWindows = new ArrayList<CropWindow>();

    private CropHelper cropHelper;
    /**
     * Window being dragged between ACTION_DOWN and ACTION_UP; null when no drag is in progress.
     */
    CropWindow activeWindow = null;

    /**
     * Handle hit at ACTION_DOWN, reused for every following move. downX and downY hold the last
     * touch point, so each move passes only the step since the previous event.
     */
    int touchHandle;
    float downX;
    float downY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces every existing window with this one.
     */
    public void setCropWindow(CropWindow window) {
        cropWindows.clear();
        cropWindows.add(window);

        invalidate();
    }

    /**
     * Targets 60% of the scale at which the crop rect would just fit the view, never below 1, and
     * animates only when that differs from the current scale by more than 10% of the target.
     * Example: view 1080x1920, rect 400x400, scale 1: s = min(2.7, 4.8) = 2.7, zoom = 1.62, off by
     * 0.38 of the target, so it zooms over 300 ms.
     */
    private void zoomToWindow(CropWindow w) {
        final Rect r = w.cropRect;
        float cw = r.width();
        float ch = r.height();

        float wr = (float) getWidth() / cw;
        float hr = (float) getHeight() / ch;
        float s = Math.min(wr, hr);

        float zoom = Math.max(1, s * 0.6f * (getScale()));
        float cz = getScale();

        if (Math.abs(zoom - cz) / zoom > .1) {
            float[] coord = new float[]{w.windowRect.centerX(), w.windowRect.centerY()};

            // Maps the window center through the image matrix to get the zoom pivot in view
            // coordinates.
            getImageMatrix().mapPoints(coord);

            animateZoomTo(zoom, coord[0], coord[1], 300F);
        }

        keepWindowInBounds(w);
    }

    /**
     * Pans the image when the crop rect crosses an edge of the view's bounds: dx is positive when
     * it sticks out left, dr negative when it sticks out right, and a left overflow wins over a
     * right one; top and bottom work the same. Example: with getLeft() 0, a rect left at -20 gives
     * panBy(20, 0).
     */
    private void keepWindowInBounds(CropWindow w) {
        Rect windowRect = w.cropRect;

        int dx = Math.max(0, getLeft() - windowRect.left);
        int dr = Math.min(0, getRight() - windowRect.right);
        int dy = Math.max(0, getTop() - windowRect.top);
        int db = Math.min(0, getBottom() - windowRect.bottom);

        if (dx == 0) dx = dr;
        if (dy == 0) dy = db;

        if (dx != 0 || dy != 0) {
            panBy(dx, dy);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < cropWindows.size(); i++) {
            CropWindow window = cropWindows.get(i);
            window.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Windows are only resynced once a bitmap is shown.
        if (displayedBitmap.getBitmap() != null) {
            for (CropWindow window : cropWindows) {

                window.matrix.set(getImageMatrix());
                window.update();

                // Only the focused window pulls the zoom toward itself after layout.
                if (window.focused) {
                    zoomToWindow(window);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While saving, touches are refused so the crop cannot change. setCropHelper must run
        // before any touch.
        if (this.cropHelper.saving)
            return false;
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // In pick mode a press only changes which window is focused.
                if (cropHelper.waitingToPick) {
                    selectWindowAt(event);
                    break;
                }
                for (int i = 0; i < cropWindows.size(); i++) {
                    CropWindow window = cropWindows.get(i);
                    int handle = window.hitTest(event.getX(), event.getY());
                    // 1 表示未命中任何区域，32 表示命中内部（移动）
                    if (handle != CropWindow.GROW_NONE) {
                        touchHandle = handle;
                        activeWindow = window;
                        downX = event.getX();
                        downY = event.getY();

                        activeWindow.setMode(handle == CropWindow.MOVE ? CropWindow.Mode.Move : CropWindow.Mode.Grow);
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (cropHelper.waitingToPick) {
                    for (int i = 0; i < cropWindows.size(); i++) {
                        CropWindow window = cropWindows.get(i);
                        // The focused window becomes CropHelper's crop window, all others are
                        // locked and pick mode ends; returning here skips the recentering below.
                        if (window.isFocused()) {
                            cropHelper.cropWindow = window;
                            for (int j = 0; j < cropWindows.size(); j++) {
                                if (j != i)
                                    cropWindows.get(j).setLocked(true);
                            }
                            zoomToWindow(window);
                            this.cropHelper.waitingToPick = false;
                            return true;
                        }
                    }

                } else {
                    if (activeWindow != null) {
                        // After a drag, zoom to fit the window and clear its mode.
                        zoomToWindow(activeWindow);
                        activeWindow.setMode(CropWindow.Mode.None);
                    }

                }

                activeWindow = null;
                break;

            case MotionEvent.ACTION_MOVE:
                if (cropHelper.waitingToPick) {
                    selectWindowAt(event);
                    break;
                }
                if (activeWindow != null) {
                    activeWindow.moveBy(touchHandle, event.getX() - downX, event.getY() - downY);
                    downX = event.getX();
                    downY = event.getY();
                    // Checked again on each step so that dragging past an edge pans the image
                    // instead.
                    keepWindowInBounds(activeWindow);
                }
                break;
        }

        // Every UP and MOVE that reaches this point recenters the image.
        switch (action) {
            case MotionEvent.ACTION_UP:
                center(true, true);
                break;
            case MotionEvent.ACTION_MOVE:
                center(true, true);
                break;
        }

        return true;
    }

    /**
     * Applies the same translation to each window's matrix so windows move with a pan.
     */
    @Override
    protected void postTranslate(float dx, float dy) {
        super.postTranslate(dx, dy);
        for (int i = 0; i < cropWindows.size(); i++) {
            CropWindow window = cropWindows.get(i);

            window.matrix.postTranslate(dx, dy);
            window.update();
        }
    }

    /**
     * Unfocuses every window, then focuses the first one the touch hits; a touch that hits none
     * leaves all of them unfocused.
     */
    private void selectWindowAt(MotionEvent event) {

        for (int i = 0; i < cropWindows.size(); i++) {
            CropWindow window = cropWindows.get(i);

            window.setFocused(false);
            window.update();
        }
        for (int i = 0; i < cropWindows.size(); i++) {
            CropWindow window = cropWindows.get(i);
            int selected = window.hitTest(event.getX(), event.getY());
            if (selected != CropWindow.GROW_NONE) {
                if (!window.isFocused()) {
                    window.setFocused(true);
                    window.update();
                }
                break;
            }
        }
        invalidate();
    }

    /**
     * Sets the bitmap, resets the base matrix and builds one focused window over a centered
     * square.
     */
    public void setCropBitmap(Bitmap b) {
        setImageBitmap(b);

        setImageBitmapResetBase(b, true);

        setImageMatrix(getImageViewMatrix());

        int width = displayedBitmap.getWidth();
        int height = displayedBitmap.getHeight();

        Rect destinationRect = new Rect(0, 0, width, height);

        // 居中的正方形裁剪框，边长为较短边的 4/5
        int cropSize = Math.min(width, height) * 4 / 5;
        // Example: a 1000x800 bitmap gives cropSize 640, left 180 and top 80.
        int left = (width - cropSize) / 2;
        int top = (height - cropSize) / 2;
        RectF r = new RectF(left, top, left + cropSize, top + cropSize);

        CropWindow window = new CropWindow(this);
        window.initialize(getImageViewMatrix(), destinationRect, r, false, true);
        window.setFocused(true);
        setCropWindow(window);
        zoomToWindow(window);
        window.setMode(CropWindow.Mode.None);
        center(true, true);

        invalidate();
    }

    public void setCropHelper(CropHelper cropHelper) {
        this.cropHelper = cropHelper;
    }

    /**
     * After each zoom the windows copy the new image matrix so they scale with the picture;
     * zoomOut and zoomTo do the same.
     */
    @Override
    protected void zoomIn() {
        super.zoomIn();
        for (CropWindow window : this.cropWindows) {
            window.matrix.set(getImageMatrix());
            window.update();
        }
    }

    @Override
    protected void zoomOut() {
        super.zoomOut();
        for (CropWindow window : this.cropWindows) {
            window.matrix.set(getImageMatrix());
            window.update();
        }
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);

        for (CropWindow window : this.cropWindows) {
            window.matrix.set(getImageMatrix());
            window.update();
        }
    }

}
