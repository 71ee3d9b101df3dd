package magick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import geometry.Rectangle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for MagickImage of the android-lib-magick image library (JMagick port, native code that
 * can't be had here), working on android.graphics.Bitmap: reads what BitmapFactory can decode
 * (so no CMYK JPEG), scales, crops, draws a plain charcoal sketch and encodes as JPEG (PNG for a
 * .png name).
 */
public class MagickImage {
	private final Bitmap bitmap;

	private String fileName;

	public MagickImage(ImageInfo info) throws MagickException {
		this(read(info.fileName));
	}

	private static Bitmap read(String fileName) throws MagickException {
		Bitmap bitmap = null;
		try {
			FileInputStream in = new FileInputStream(fileName);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// bitmap stays null
		}
		if (bitmap == null) {
			throw new MagickException("Unable to read image " + fileName);
		}
		return bitmap;
	}

	private MagickImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public MagickImage scaleImage(int cols, int rows) {
		return new MagickImage(Bitmap.createScaledBitmap(bitmap, cols, rows, true));
	}

	/** Like ImageMagick, the area is clipped to the image. */
	public MagickImage cropImage(Rectangle r) {
		int x = Math.max(0, r.x), y = Math.max(0, r.y);
		int w = Math.min(r.width, bitmap.getWidth() - x), h = Math.min(r.height, bitmap.getHeight() - y);
		return new MagickImage(Bitmap.createBitmap(bitmap, x, y, w, h));
	}

	/**
	 * Grey edges on white: each pixel's darkness is the brightness difference between its
	 * neighbours at distance radius (at least 1). sigma is not used.
	 */
	public MagickImage charcoalImage(double radius, double sigma) {
		int w = bitmap.getWidth(), h = bitmap.getHeight(), d = Math.max(1, (int) Math.round(radius));
		int[] px = new int[w * h];
		bitmap.getPixels(px, 0, w, 0, 0, w, h);
		int[] grey = new int[px.length];
		for (int i = 0; i < px.length; i++) {
			grey[i] = (((px[i] >> 16) & 0xff) * 30 + ((px[i] >> 8) & 0xff) * 59 + (px[i] & 0xff) * 11) / 100;
		}
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int gx = grey[y * w + Math.min(w - 1, x + d)] - grey[y * w + Math.max(0, x - d)];
				int gy = grey[Math.min(h - 1, y + d) * w + x] - grey[Math.max(0, y - d) * w + x];
				int v = 255 - Math.min(255, Math.abs(gx) + Math.abs(gy));
				px[y * w + x] = 0xff000000 | (v << 16) | (v << 8) | v;
			}
		}
		return new MagickImage(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888));
	}

	/** A Bitmap already holds RGB, so there is nothing to convert. */
	public boolean transformRgbImage(int colorspace) {
		return true;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** Writes to the name given by setFileName. */
	public boolean writeImage(ImageInfo info) {
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				// Quality is always 90 here, whereas ImageMagick takes it from the ImageInfo's
				// quality setting.
				return bitmap.compress(format(fileName), 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	public byte[] imageToBlob(ImageInfo info) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format(info.fileName), 90, out);
		return out.toByteArray();
	}

	private static Bitmap.CompressFormat format(String name) {
		// Only a name ending in .png gives PNG. Any other name, .gif or .bmp included, is written
		// as JPEG, whereas ImageMagick would write the format the extension names.
		return name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
	}
}
