/*
 * Loads images from local files and URLs into Bitmaps, shrinking large ones by a sample size taken
 * from the longest side, and writes Bitmaps or raw streams to files as PNG or JPEG.
 * decodeSampledFile feeds cacheAsJpg and cacheAsPng, which write a resized copy under
 * ImageConfig.tempImageDir and return its path. fetchCmykBitmap falls back to a magick conversion
 * through temp files when BitmapFactory returns null. An instance keeps a soft-reference drawable
 * cache keyed by cacheKey; loadDrawable answers from it or starts a DrawableLoadThread and returns
 * null. Most failures are printed and turned into null or a skipped write rather than thrown.
 */
package com.braletia.app.tools.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.braletia.app.common.ImageConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import magick.ImageInfo;
import magick.MagickImage;

/**
 * 
 * ImageUtils的作用是 1.支持加载JPG和PNG格式文件 2.自动大图片进行缩放
 * 
 */
public class ImageUtils {
	/**
	 * 取得一个新的维圆角缩略图
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, float roundPx) {
		// The output has the source's size and is always ARGB_8888 so the cut-off corners can be
		// transparent; the source bitmap itself is not changed.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears the new canvas to fully transparent, so only the rounded shape will carry alpha.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		// The white rounded rectangle acts only as a mask: its alpha matters, its colour never
		// reaches the result.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the mask is opaque, clipping the bitmap to the
		// rounded rectangle; a roundPx of 0 leaves square corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 取得本地文件-->Bitmap
	 * 
	 * @param imagePath
	 *            String 图片路径 绝对路径
	 * @return Bitmap
	 */
	public static Bitmap decodeSampledFile(String imagePath, int maxWidth) {
		// Two passes: the first reads only the dimensions, the second decodes with inSampleSize.
		// The result is null when the file can't be decoded or when any Exception or Error, such
		// as running out of memory, is thrown. maxWidth must be positive.
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			options.inJustDecodeBounds = false;
			int size = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
			// Adding maxWidth - 1 before dividing rounds up: a 3000x2000 file with maxWidth 800
			// gives (3000 + 799) / 800 = 4.7, cast to 4.
			size += maxWidth - 1;
			int scale = (int) ((float) size / maxWidth);
			// Falls back to 1 when the bounds pass yields no usable size and scale comes out 0 or
			// negative.
			options.inSampleSize = scale > 0 ? scale : 1;
			bitmap = BitmapFactory.decodeFile(imagePath, options);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
		}

		return bitmap;
	}

	/**
	 * 直接由URL生成Bitmap
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap fetchCmykBitmap(String url, int maxWidth) {
		Bitmap ret = null;
		try {
			// The URL is opened up to three times: once for bounds, once for the sampled decode,
			// and once more to save the raw bytes when that decode returns null.
			URL aURL = new URL(url);
			InputStream is = (InputStream) aURL.getContent();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			options.inJustDecodeBounds = false;
			int size = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
			size += maxWidth - 1;
			int scale = (int) ((float) size / maxWidth);
			options.inSampleSize = scale > 0 ? scale : 1;
			// A fresh stream is needed here because the bounds pass already consumed the first
			// one.
			ret = BitmapFactory.decodeStream((InputStream) aURL.getContent(), null, options);

			// A null decode is routed through magick: the bytes are saved, converted to RGB and
			// written to a second temp file, which is then decoded.
			if (ret == null) {
				String foldername = ImageConfig.tempImageDir;
				File folder = new File(foldername);
				if (!folder.exists()) { // 如果文件夹不存在
					folder.mkdirs(); // 创建文件夹
				}
				// The temp file names are fixed, so each call replaces the files left by the
				// previous call.
				String cmykfile = ImageConfig.tempImageDir + "/cmyk.jpg";
				File f = new File(cmykfile);
				if (f.exists() && f.isFile()) {
					f.delete();
				}
				saveStreamToFile(cmykfile, aURL.openStream());
				ImageInfo info = new ImageInfo(cmykfile);
				MagickImage image = new MagickImage(info);
				image.transformRgbImage(12); // 转换为RGB
				String cmyk_rgb = ImageConfig.tempImageDir + "/cmyk_rgb.jpg";
				File rgbFile = new File(cmyk_rgb);
				if (rgbFile.exists() && rgbFile.isFile()) {
					rgbFile.delete(); // Deleting the File
				}
				image.setFileName(cmyk_rgb);
				image.writeImage(info);
				// Only the downloaded input is removed; cmyk_rgb.jpg stays in tempImageDir.
				File cmykInput = new File(cmykfile);
				if (cmykInput.exists() && cmykInput.isFile()) {
					cmykInput.delete(); // Deleting the File
				}
				// This decode passes no options, so the converted image comes back at full
				// resolution rather than sampled.
				ret = BitmapFactory.decodeFile(cmyk_rgb);
				if (ret == null) {
					// If even the converted file won't decode, a blank transparent bitmap of the
					// image's size is returned instead of null.
					ret = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any Exception or Error on either path yields null.
			ret = null;
		} catch (Error e) {
			ret = null;
		}
		return ret;
	}

	/**
	 * 直接由URL生成bitmap
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap fetchBitmap(String url, int maxWidth) {
		// Buffers the whole response body in memory, then decodes it in one call at full size.
		ByteArrayOutputStream baos = null;
		try {
			URL aURL = new URL(url);
			InputStream is = (InputStream) aURL.getContent();
			BufferedInputStream bis = new BufferedInputStream(is, 8 * 1024);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = -1;
			while ((count = bis.read(buffer)) != -1) {
				baos.write(buffer, 0, count);
			}
			baos.close();
			bis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// baos stays null only when the failure came before it was created, such as a malformed
		// URL or a failed connection; a failure midway still decodes the bytes already read.
		if (baos == null) {
			return null;
		}
		byte[] byteArray = baos.toByteArray();
		Bitmap ret = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		return ret;
	}

	/**
	 * 直接由URL生成Bitmap
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap fetchBitmapStream(String url, int maxWidth) {
		// Decodes straight from the network stream. SkippingInputStream keeps skip calls from
		// stopping short when the stream reports 0 bytes skipped. The result is null on a URL or
		// IO failure.
		Bitmap ret = null;
		try {
			URL aURL = new URL(url);
			InputStream is = (InputStream) aURL.getContent();
			ret = BitmapFactory.decodeStream(new SkippingInputStream(is));
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 存储数据
	 * 
	 * @param image
	 * @param fileString
	 */
	public static void saveBitmapPng(Bitmap image, String fileString) {
		// A null image writes nothing. The path is trimmed and its parent directory is created if
		// missing, so fileString needs a parent component; with a bare file name, getParentFile is
		// null.
		FileOutputStream fos;
		try {
			if (image != null) {
				fileString = fileString.trim();
				File file = new File(fileString);
				if (!file.getParentFile().exists()) { // 如果文件夹不存在
					file.getParentFile().mkdirs(); // 创建文件夹
				}
				try {
					// A createNewFile failure is only printed; the FileOutputStream below creates
					// or truncates the file anyway.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				fos = new FileOutputStream(fileString);
				if (fos != null) {
					// PNG is lossless, so the quality value of 100 does not change the output.
					image.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存储数据
	 * 
	 * @param image
	 * @param fileString
	 */
	private static void saveBitmapJpeg(Bitmap image, String fileString) {
		// Same steps as saveBitmapPng, but writes lossy JPEG at quality 85; within this class it
		// is called only from cacheAsJpg.
		FileOutputStream fos;
		try {
			if (image != null) {
				fileString = fileString.trim();
				File file = new File(fileString);
				if (!file.getParentFile().exists()) { // 如果文件夹不存在
					file.getParentFile().mkdirs(); // 创建文件夹
				}
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				fos = new FileOutputStream(fileString);
				if (fos != null) {
					image.compress(Bitmap.CompressFormat.JPEG, 85, fos);
					fos.flush();
					fos.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将输入流保存到文件
	 * 
	 * @param fileString
	 *            文件路径
	 * @param in
	 *            输入流
	 */
	public static void saveStreamToFile(String fileString, InputStream in) throws IOException {
		// Copies in to the file in 1024-byte chunks, replacing any existing content. IOExceptions
		// from opening or copying propagate to the caller.
		fileString = fileString.trim();
		File file = new File(fileString);
		if (!file.getParentFile().exists()) { // 如果文件夹不存在
			file.getParentFile().mkdirs(); // 创建文件夹
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] buffer = new byte[1024];
		BufferedInputStream bis = new BufferedInputStream(in);
		FileOutputStream fos = new FileOutputStream(fileString.trim());
		int count = -1;
		while ((count = bis.read(buffer)) != -1) {
			fos.write(buffer, 0, count);
		}
		fos.close();
		// Closing bis also closes the caller's in, so the stream can't be reused after this call.
		bis.close();
	}

	/**
	 * 缓存图片，生成jpg文件地址
	 * 
	 * @param imagePath
	 * @return
	 */
	public static String cacheAsJpg(String imagePath, int maxWidth) {
		// Returns the path of a downsampled JPEG copy of imagePath, or null for an empty path or a
		// failed decode.
		String ret = null;
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}

		String foldername = ImageConfig.tempImageDir;
		File folder = new File(foldername);
		if (!folder.exists()) { // 如果文件夹不存在
			folder.mkdirs(); // 创建文件夹
		}
		// The name is md5Hex of the current time in milliseconds, so two calls in the same
		// millisecond get the same path and the later write replaces the earlier one.
		ret = foldername + "/" + new Md5Util().md5Hex(Long.toString(System.currentTimeMillis())) + ".jpg";
		Bitmap bitmap = decodeSampledFile(imagePath, maxWidth);
		if (bitmap == null) { // 解码失败（如内存不足）时没有文件可返回
			return null;
		}

		// saveBitmapJpeg only prints its IO errors, so the path is returned even if nothing was
		// written.
		saveBitmapJpeg(bitmap, ret);

		return ret;
	}

	/**
	 * 缓存图片，生成png文件地址
	 * 
	 * @param imagePath
	 * @return
	 */
	public static String cacheAsPng(String imagePath, int maxWidth) {
		// Same as cacheAsJpg but writes a PNG; the same naming and null rules apply.
		String ret = null;
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}

		String foldername = ImageConfig.tempImageDir;
		File folder = new File(foldername);
		if (!folder.exists()) { // 如果文件夹不存在
			folder.mkdirs(); // 创建文件夹
		}
		ret = foldername + "/" + new Md5Util().md5Hex(Long.toString(System.currentTimeMillis())) + ".png";
		Bitmap bitmap = decodeSampledFile(imagePath, maxWidth);
		if (bitmap == null) { // 解码失败（如内存不足）时没有文件可返回
			return null;
		}

		saveBitmapPng(bitmap, ret);

		return ret;
	}

	/**
	 * 供包内其他类按扩展名保存图片
	 */
	static void saveCachedBitmap(ImageUtils utils, Bitmap bitmap, String fileString) {
		// Delegates to the private instance method, so utils must be non-null.
		utils.saveBitmapByExtension(bitmap, fileString);
	}

	/**
	 * Bounds used by scaleBitmap. They are floats so that maxWidth / width divides in floating
	 * point instead of truncating to 0.
	 */
	private float maxWidth = 200;
	private float maxHeight = 200;
	String cachePath = ImageConfig.imageCacheDir;
	/**
	 * Values are soft references, so the collector may clear a drawable under memory pressure
	 * while its key stays in the map; loadDrawable treats such an entry as a miss.
	 */
	ConcurrentHashMap<String, SoftReference<Drawable>> imageCache;

	public ImageUtils() {
		// 创建图片缓存目录
		File f = new File(cachePath);
		if (!f.exists()) {
			f.mkdirs();
		}
		imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * Drops only the in-memory entries; files under cachePath stay on disk.
	 */
	public void clearCache() {
		imageCache.clear();
	}

	public void prepare(String url, String sdPath) throws IOException {

	}

	/**
	 * 根据图片路径或图片url得到图片
	 * 
	 * @param imagePath
	 *            图片指定的路径
	 * @param filename
	 *            文件名
	 * @param callback
	 *            异步下载图片后用于返回的接口
	 * @param cacheKey
	 *            缓存的KEY
	 * @return Drawable
	 */
	@SuppressLint("HandlerLeak")
	public synchronized Drawable loadDrawable(final String imagePath, String filename, int maxWidth, final ImageCallback callback, final String cacheKey) {

		// Returns a cached drawable at once, or null after starting a background load; an empty
		// imagePath returns null and starts nothing. The lock covers only the lookup and the
		// thread start, not the load itself.
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}

		// 根据cacheKey判断图片是否已经存在于缓存中
		if (imageCache.containsKey(cacheKey)) {
			// get() on the SoftReference returns null once the collector has cleared it.
			Drawable drawable = imageCache.get(cacheKey).get();
			if (drawable != null) {
				return drawable;
			}
			// Removing the cleared entry keeps the key from mapping to an empty reference.
			imageCache.remove(cacheKey);
		}

		// Each miss builds its own handler and thread, so two calls for the same key before the
		// first load ends start two loads.
		DrawableHandler handler = new DrawableHandler(this, callback, imagePath);

		// 若缓存中没有，则开启异步线程去载入图片
		new DrawableLoadThread(this, cacheKey, imagePath, maxWidth, cacheKey, handler).start();

		return null;
	}

	/**
	 * Scales bm down so its longer side fits maxWidth or maxHeight, keeping the aspect ratio; a
	 * bitmap already within bounds goes through an identity matrix. Returns null if creation
	 * throws.
	 */
	private Bitmap scaleBitmap(Bitmap bm) {

		// Declare the matrix
		Matrix matrix = null;

		Bitmap resizedBitmap = null;
		try {
			// Get the width of the Bitmap
			int width = bm.getWidth();

			// Get the height of the Bitmap
			int height = bm.getHeight();

			// Create a matrix for manipulation of the Bitmap
			matrix = new Matrix();
			matrix.reset();
			// Example: 800x400 is wider and over 200, so both axes get 200/800 = 0.25, giving
			// 200x100; 300x600 takes the height branch with 200/600.
			if (width > maxWidth && width > height) {
				matrix.postScale(maxWidth / width, maxWidth / width);
			} else if (height > maxHeight && height > width) {
				matrix.postScale(maxHeight / height, maxHeight / height);
			} else if (width > maxWidth && width == height) {
				matrix.postScale(maxWidth / width, maxWidth / width);
			}

			// Resize the Bitmap
			resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resizedBitmap;
	}

	/**
	 * 按文件扩展名以PNG或JPEG格式存储图片
	 * 
	 * @param image
	 * @param fileString
	 */
	private void saveBitmapByExtension(Bitmap image, String fileString) {
		// Same path rules as saveBitmapPng: the path is trimmed, it needs a parent component, and
		// a null image writes nothing.
		FileOutputStream fos;
		try {
			if (image != null) {
				fileString = fileString.trim();
				File file = new File(fileString);
				if (!file.getParentFile().exists()) { // 如果文件夹不存在
					file.getParentFile().mkdirs(); // 创建文件夹
				}
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				fos = new FileOutputStream(fileString);
				// The text after the last dot chooses the format: "a.PNG" or "a.png" writes PNG at
				// 100, while anything else, including no dot or "a.webp", writes JPEG at 85.
				if (fileString.lastIndexOf(".") != -1
						&& fileString.substring(fileString.lastIndexOf(".") + 1, fileString.length()).equalsIgnoreCase("png")) {
					if (fos != null) {
						image.compress(Bitmap.CompressFormat.PNG, 100, fos);
					}
				} else if (fos != null) {
					image.compress(Bitmap.CompressFormat.JPEG, 85, fos);
				}
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 描述 : 图片异步加载完成后的回调
	 */
	public interface ImageCallback {
		/**
		 * Implemented by loadDrawable's caller to receive the drawable loaded in the background,
		 * together with the url it was loaded from.
		 */
		public void onDrawableLoaded(Drawable drawable, String imageUrl);
	}

	/**
	 * 将输入流保存到文件
	 * 
	 * @param fileString
	 *            文件路径
	 * @param is
	 *            输入流
	 */
	public void writeStreamToFile(String fileString, InputStream is) throws IOException {
		// Instance twin of saveStreamToFile with the same behaviour, including closing is.
		fileString = fileString.trim();
		File file = new File(fileString);
		if (!file.getParentFile().exists()) { // 如果文件夹不存在
			file.getParentFile().mkdirs(); // 创建文件夹
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] buffer = new byte[1024];
		BufferedInputStream bis = new BufferedInputStream(is);
		FileOutputStream fos = new FileOutputStream(fileString.trim());
		int count = -1;
		while ((count = bis.read(buffer)) != -1) {
			fos.write(buffer, 0, count);
		}
		fos.close();
		bis.close();

	}

	public boolean isEnabled() {

		return false;
	}

	public Drawable toDrawable(Bitmap bitmap) {
		// A null or recycled bitmap gives null, since a recycled bitmap can no longer be drawn.
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		if (bd != null) {
			System.gc();
			return bd;
		}
		return null;
	}

	/**
	 * 递归删除文件夹
	 **/
	public boolean deleteRecursive(File f) {
		// Returns true only when f is an existing directory, whatever the individual deletes
		// report; a plain file or a missing path returns false and nothing is deleted.
		boolean ret = false;
		if (f != null && f.exists() && !f.isFile()) {
			File[] subFiles = f.listFiles();
			for (File subFile : subFiles) {
				if (subFile.isFile()) {
					subFile.delete();
				} else if (subFile.isDirectory()) {
					deleteRecursive(subFile);
				}
			}
			// Children go first because File.delete fails on a non-empty directory.
			f.delete();
			ret = true;
		}
		return ret;
	}

	/**
	 * 底层流跳过0字节时改为读取一个字节，直到跳够或流结束
	 */
	static class SkippingInputStream extends FilterInputStream {

		public SkippingInputStream(InputStream in) {
			super(in);
		}

		@Override
		public long skip(long n) throws IOException {
			// Example: skip(10) on a stream that skips 4 and then 0 reads one byte, counting 5,
			// and keeps looping; if read() meets end of stream, the count so far is returned. An n
			// of 0 or less returns 0.
			long skipped = 0L;
			while (skipped < n) {
				long step = in.skip(n - skipped);
				if (step == 0L) {
					if (read() < 0) {
						return skipped;
					}
					step = 1L;
				}
				skipped += step;
			}
			return skipped;
		}
	}
}
