/*
 * Robolectric tests of the crop screen, run with native graphics so bitmaps hold real pixels. Each
 * test writes a 300 by 200 PNG to the cache directory and starts CropImageActivity with the PNG's
 * path as the "path" extra. It works CropImageView by touches or clicks, then saves and decodes
 * the file named by the result intent's "path" extra.
 */
package com.braletia.app.tools.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.huimeic.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

	@Test
	public void dragsKeepTheWindowInsideTheImageAndSaveReturnsTheCut() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class).putExtra("path", picture.getPath());
		CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		// Runs what setup posted to the main thread, so the view has its crop window before the
		// test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		CropImageView view = (CropImageView) activity.findViewById(R.id.gl_modify_avatar_image);
		CropWindow window = view.cropWindows.get(0);

		Rect r = window.cropRect;
		// Dragging the centre 5000 px right and down goes far past the image, so passing
		// assertInside means the move was clamped, not simply applied.
		drag(view, r.centerX(), r.centerY(), 5000, 5000);
		assertInside(window.windowRect);
		r = window.cropRect;
		// Grabs the left edge and pulls it 5000 px outward; the test expects the window to end 200
		// wide (the image is 300 by 200), within one pixel.
		drag(view, r.left, r.centerY(), -5000, 0);
		assertInside(window.windowRect);
		assertEquals(200f, window.windowRect.width(), 1f);

		activity.findViewById(R.id.gl_modify_avatar_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Bitmap cut = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("path"));
		// windowRect is checked against the image's 300 by 200 size, so the test treats it as
		// image pixels; the saved cut must be that many pixels wide.
		assertEquals(Math.round(window.windowRect.width()), cut.getWidth());
	}

	/**
	 * Sends a down, one move by (dx, dy) and an up, all with the same timestamp, then idles the
	 * main looper so anything the view posted takes effect.
	 */
	private static void drag(CropImageView view, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertInside(RectF w) {
		assertTrue(w.toString(), w.left >= 0 && w.top >= 0 && w.right <= 300 && w.bottom <= 200);
	}

	/** Rotating right turns the image a quarter clockwise: its top edge (red) ends up on the right of the cut. */
	@Test
	public void rotateRightTurnsTheImageBeforeTheCut() throws Exception {
		// Rows 0 to 99 are red and rows 100 to 199 are blue.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "halves.png");
		Bitmap halves = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		halves.eraseColor(Color.BLUE);
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 300; x++)
				halves.setPixel(x, y, Color.RED);
		FileOutputStream out = new FileOutputStream(picture);
		halves.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class).putExtra("path", picture.getPath());
		CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		CropImageView view = (CropImageView) activity.findViewById(R.id.gl_modify_avatar_image);
		CropWindow before = view.cropWindows.get(0);
		activity.findViewById(R.id.gl_modify_avatar_rotate_right).performClick();
		// The rotated picture may arrive later, so this polls up to 200 times at 10 ms intervals,
		// idling the looper each time, until the view's first crop window is a new object.
		for (int i = 0; i < 200 && (view.cropWindows.isEmpty() || view.cropWindows.get(0) == before); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		activity.findViewById(R.id.gl_modify_avatar_save).performClick();
		Bitmap cut = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("path"));
		// After a quarter turn clockwise the blue bottom half lies on the left; both samples use
		// the middle row of the cut.
		assertEquals(Color.BLUE, cut.getPixel(0, cut.getHeight() / 2));
		assertEquals(Color.RED, cut.getPixel(cut.getWidth() - 1, cut.getHeight() / 2));
	}
}
