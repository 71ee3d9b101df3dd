/*
 * Keeps the crop frame in two spaces: windowRect, in bitmap pixels, holds the truth, and update
 * maps it through matrix into cropRect for drawing and hit tests. initialize must run before
 * anything else. A touch runs hitTest to pick a handle code, then moveBy with screen deltas, which
 * turns them into bitmap units, resizes or shifts, clamps back inside imageRect and redraws. draw
 * shades outside the frame only while it is focused, and shows edge handles while growing.
 */
package com.braletia.app.tools.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop frame over the image. windowRect is in bitmap pixels and is always kept inside the
 * image; cropRect is the same frame on screen, through matrix.
 */
class CropWindow {
    /**
     * Here the mode only decides whether the edge handles are drawn.
     */
    enum Mode { None, Move, Grow }

    // Hit codes: 1 none, edges are or-ed bits, 32 inside (move)
    static final int GROW_NONE = 1;
    static final int GROW_LEFT_EDGE = 2;
    static final int GROW_RIGHT_EDGE = 4;
    static final int GROW_TOP_EDGE = 8;
    static final int GROW_BOTTOM_EDGE = 16;
    static final int MOVE = 32;
    /**
     * Bitmap pixels, since it bounds windowRect and not cropRect.
     */
    private static final float MIN_SIZE = 25f;
    /**
     * Screen pixels: a touch within 20 of an edge counts as grabbing it.
     */
    private static final float HYSTERESIS = 20f;

    final View view;
    Rect cropRect;
    RectF windowRect;
    Matrix matrix;
    // The focused window; the view zooms to it after layout
    boolean focused;
    private RectF imageRect;
    private boolean circle;
    private boolean keepAspect;
    private float aspect;
    private boolean locked;
    private Mode mode = Mode.None;
    private final Paint outline = new Paint();
    private final Paint shade = new Paint();

    CropWindow(View view) {
        this.view = view;
    }

    void initialize(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean keepAspect) {
        // A copy, so that later changes to the caller's matrix do not move the frame.
        this.matrix = new Matrix(m);
        this.imageRect = new RectF(imageRect);
        // Kept by reference, not copied, so moveBy changes the caller's RectF too.
        this.windowRect = cropRect;
        this.circle = circle;
        this.keepAspect = keepAspect;
        // Fixed from the starting frame; for example, 300×200 gives 1.5.
        this.aspect = cropRect.width() / cropRect.height();
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3f);
        outline.setAntiAlias(true);
        // Half-transparent dark grey for the area outside the frame.
        shade.setARGB(125, 50, 50, 50);
        update();
    }

    void update() {
        RectF r = new RectF(windowRect);
        matrix.mapRect(r);
        // Recomputed after every change to windowRect; draw and hitTest read only this screen
        // rectangle.
        cropRect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    void draw(Canvas canvas) {
        if (focused) {
            canvas.save();
            // The DIFFERENCE clip paints the shade everywhere except the frame, and restore
            // removes the clip before the outline is drawn.
            canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
            canvas.drawPaint(shade);
            canvas.restore();
        }
        outline.setColor(focused ? Color.WHITE : Color.GRAY);
        if (circle) {
            canvas.drawOval(new RectF(cropRect), outline);
        } else {
            canvas.drawRect(cropRect, outline);
        }
        if (mode == Mode.Grow) {
            // Handles of radius 8 sit at the midpoints of the four edges.
            canvas.drawCircle(cropRect.left, cropRect.centerY(), 8f, outline);
            canvas.drawCircle(cropRect.right, cropRect.centerY(), 8f, outline);
            canvas.drawCircle(cropRect.centerX(), cropRect.top, 8f, outline);
            canvas.drawCircle(cropRect.centerX(), cropRect.bottom, 8f, outline);
        }
    }

    int hitTest(float x, float y) {
        Rect r = cropRect;
        // A locked frame never reports a handle, so moveBy does nothing.
        if (locked) {
            return GROW_NONE;
        }
        // The bands reach 20 past each edge, so touches just outside a corner still count.
        boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        int hit = GROW_NONE;
        // Example: with cropRect.left at 100, a touch at x 110 inside the band is 10 away, so the
        // left bit is set; a corner gives two bits, left plus top being 1|2|8 = 11.
        if (Math.abs(r.left - x) < HYSTERESIS && vertical) hit |= GROW_LEFT_EDGE;
        if (Math.abs(r.right - x) < HYSTERESIS && vertical) hit |= GROW_RIGHT_EDGE;
        if (Math.abs(r.top - y) < HYSTERESIS && horizontal) hit |= GROW_TOP_EDGE;
        if (Math.abs(r.bottom - y) < HYSTERESIS && horizontal) hit |= GROW_BOTTOM_EDGE;
        // A move only counts when no edge was hit, and it replaces the value, so the result is 32
        // rather than 33.
        if (hit == GROW_NONE && r.contains((int) x, (int) y)) {
            hit = MOVE;
        }
        return hit;
    }

    /**
     * Moves (handle 32) or grows from the hit edges by a screen offset. Growing is symmetric about
     * the centre, keeps the aspect if asked, and stays between 25 px and the image size; then the
     * window is shifted back inside the image.
     */
    void moveBy(int handle, float dx, float dy) {
        if (handle == GROW_NONE) {
            return;
        }
        // Bitmap pixels per screen pixel; for example, a 400-wide window shown 200 wide gives 2,
        // so a 10 px drag moves it 20 px.
        float sx = windowRect.width() / cropRect.width();
        float sy = windowRect.height() / cropRect.height();
        if (handle == MOVE) {
            windowRect.offset(dx * sx, dy * sy);
        } else {
            // The sign makes outward drags grow the frame: dragging the left edge by -10 with sx 2
            // gives gx 20.
            float gx = (handle & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0 ? 0 : dx * sx * ((handle & GROW_LEFT_EDGE) != 0 ? -1 : 1);
            float gy = (handle & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0 ? 0 : dy * sy * ((handle & GROW_TOP_EDGE) != 0 ? -1 : 1);
            if (keepAspect) {
                // The horizontal change drives the vertical one; on a corner, gx wins.
                if (gx != 0) gy = gx / aspect;
                else gx = gy * aspect;
            }
            // Growth is applied to both sides, hence 2×; for example, width 30 shrunk by 2×10
            // would be 10, which is raised to 25, and no width passes the image's.
            float w = Math.min(Math.max(windowRect.width() + 2 * gx, MIN_SIZE), imageRect.width());
            float h = Math.min(Math.max(windowRect.height() + 2 * gy, MIN_SIZE), imageRect.height());
            if (keepAspect) {
                // Takes the smaller width so both sides fit; with aspect 1.5, w 600 and h 300
                // become w 450 and h 300.
                w = Math.min(w, h * aspect);
                h = w / aspect;
            }
            float cx = windowRect.centerX();
            float cy = windowRect.centerY();
            // The frame is rebuilt around its old centre, which keeps growing symmetric.
            windowRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        }
        // Shifts the frame back inside the image: with an image spanning 0 to 800 across, a window
        // from -10 to 290 moves by +10 to 0–300.
        windowRect.offset(Math.max(0, imageRect.left - windowRect.left) + Math.min(0, imageRect.right - windowRect.right),
                Math.max(0, imageRect.top - windowRect.top) + Math.min(0, imageRect.bottom - windowRect.bottom));
        // The screen rectangle is refreshed before the redraw so that draw uses the new frame.
        update();
        view.invalidate();
    }

    void setMode(Mode mode) {
        this.mode = mode;
        view.invalidate();
    }

    boolean isFocused() {
        return focused;
    }

    /**
     * This does not invalidate, so the caller must redraw to show the change.
     */
    void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * This does not invalidate either; hitTest reads it on the next touch.
     */
    void setLocked(boolean locked) {
        this.locked = locked;
    }
}
