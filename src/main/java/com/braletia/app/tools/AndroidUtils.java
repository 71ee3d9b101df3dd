/*
 * Static helpers for an Android app: unit conversion, screen and device facts, file and path
 * strings, URL coding, date-string slicing, activity launching with a fade, and bitmap scaling.
 * Most methods stand alone. The one piece of shared state is a channel Properties object in
 * getMetaData, which is loaded once and reused for every later "hmc_channel" lookup. Many helpers
 * swallow exceptions and return a fallback such as "", null, 1 or false, so callers must check
 * those values rather than expect a throw.
 */
package com.braletia.app.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletia.app.model.childer.ETrendInfo;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.tools.utils.ChannelConfig;
import com.braletia.app.tools.utils.ToastManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class AndroidUtils {

	/**
	 * Set after the first "hmc_channel" lookup even if loading returned null, so a failed load is
	 * never retried and later lookups return "0".
	 */
	private static boolean channelLoaded = false;
	private static Properties channelProperties = null;

	/**
	 * Builds a trend item for the current user and broadcasts it under action "com.action.news" as
	 * extra "newsInfo". data is read only for types 1 and 2, so it may be null for any other type.
	 */
	public static void sendNewsBroadcast(Activity ctx, List<String> data, String trendtext,
										 int trendtype, int ctype, long topicid) {
		Intent newSNSIntent = new Intent("com.action.news");
		ETrendInfo newsInfo = new ETrendInfo();
		newsInfo.setNickname("我");
		newsInfo.setTrendtext(trendtext);
		newsInfo.setTrendtype(trendtype);
		newsInfo.setCreatedate(System.currentTimeMillis());
		// Type 2 sets a voice URL only when data holds exactly one entry.
		if(trendtype == 2 && data.size() == 1){
			newsInfo.setVoiceurl(data.get(0));
		}
		ArrayList<ImgObj> imgList = new ArrayList<ImgObj>();
		// Type 1 turns every string into an image with id "0". Other types get an empty image
		// list, never null.
		if(trendtype == 1){
			for(String s: data){
				ImgObj img = new ImgObj();
				img.setImgid("0");
				img.setImgurl(s);
				imgList.add(img);
			}
		}
		newsInfo.setImglist(imgList);
		newsInfo.setPraiseuserlist(new ArrayList<>());
		newsInfo.setTopicid(topicid);
		newsInfo.setTrendtype(trendtype);
		newsInfo.setCtype(ctype);
		newSNSIntent.putExtra("newsInfo", newsInfo);
		ctx.sendBroadcast(newSNSIntent);
	}

	/**
	 * The view's window token tells the input method which window's keyboard to close.
	 */
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 复制文件
	 * 
	 * @param srcFileName
	 *            源文件路径
	 * @param destFileName
	 *            目标文件路径
	 */
	public static void copyFile(String srcFileName, String destFileName) {
		try {
			int bytesum = 0;
			File srcFile = new File(srcFileName);
			File newFile = new File(destFileName.trim());
			// The folders and an empty destination file are made before the source is checked, so
			// a missing source leaves an empty file behind. A path with no parent folder throws
			// here and is caught below.
			newFile.getParentFile().mkdirs();
			try {
				newFile.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
			// try-with-resources closes both streams even when a read or write fails. Errors are
			// only printed, never passed to the caller.
			if (srcFile.exists()) {// 源文件存在
				try (InputStream in = new FileInputStream(srcFileName);
						FileOutputStream out = new FileOutputStream(destFileName)) {
					byte[] buffer = new byte[1444];
					int byteread;
					while ((byteread = in.read(buffer)) != -1) {
						bytesum += byteread;
						out.write(buffer, 0, byteread);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String placeholder(String value) {
		return "";
	}

	/**
	 * Returns true only when this call created the file. An existing file or an IOException gives
	 * false. The path needs a parent folder, because getParentFile returns null otherwise and the
	 * next line throws.
	 */
	public static boolean createFile(String fileName) {
		File newFile = new File(fileName);
		newFile.getParentFile().mkdirs();
		if (!newFile.exists()) {
			try {
				return newFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Null and empty input come back unchanged, and a malformed escape turns the result into null.
	 * For example, "a+b%21" becomes "a b!".
	 */
	public static String urlDecode(String str) {
		if (str != null && str.length() != 0) {
			try {
				str = URLDecoder.decode(str, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				str = null;
			}
		}

		return str;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 10.3dp at density 2.0 gives 20.6 +
	 * 0.5 = 21.1, so 21.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		int pixels = (int) (dp * scale + 0.5f);
		return pixels;
	}

	/**
	 * The drawable must report a positive intrinsic size, because createBitmap rejects a width or
	 * height of zero or less.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth(); // 取 drawable 的宽
		int height = drawable.getIntrinsicHeight(); // 取 drawable 的高

		// A non-opaque drawable needs ARGB_8888 to keep its alpha. An opaque one uses RGB_565,
		// which takes half the memory per pixel.
		Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565); // 建立对应的 Bitmap
		Canvas canvas = new Canvas(bitmap); // 建立画布，把 drawable 画到 bitmap 上
		// Setting the bounds makes the drawable fill the whole bitmap rather than whatever bounds
		// it had before.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Same null and empty handling as urlDecode. This uses form encoding, so "a b" becomes "a+b".
	 */
	public static String urlEncode(String str) {
		if (str != null && str.length() != 0) {
			try {
				str = URLEncoder.encode(str, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				str = null;
			}
		}
		return str;
	}

	/**
	 * Any package lookup failure gives the fixed fallback below instead of a throw. getVersionCode
	 * falls back to 1 the same way.
	 */
	public static String getVersionName(Context context) {
		String versionName;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			versionName = "1.1.0.0";
			e.printStackTrace();
		}
		return versionName;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 1;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * context must really be an Activity; any other Context fails the cast with
	 * ClassCastException. getScreenWidth has the same requirement.
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		Activity act = (Activity) context;
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		Activity act = (Activity) context;
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Returns the text after the last dot, so "a.tar.gz" gives "gz". With no dot or a trailing
	 * dot, the input comes back whole, and null stays null. The dot may sit in a folder name:
	 * "dir.v1/file" gives "v1/file".
	 */
	public static String getFileExtension(String fileName) {
		String ext = fileName;
		if (ext != null && ext.length() > 0) {
			int lastDotPos = ext.lastIndexOf('.');
			if ((lastDotPos > -1) && (lastDotPos < (ext.length() - 1))) {
				ext = ext.substring(lastDotPos + 1);
			}
		}
		return ext;
	}

	public static String getFileName(String path) {
		return AndroidUtils.lastPathSegment(path);
	}

	/**
	 * "/a/b/c.txt" gives "c": the last segment is taken first, then its extension is removed.
	 */
	public static String getFileBaseName(String filePath) {
		return AndroidUtils.removeExtension(getFileName(filePath));
	}

	public static String lastPathSegment(String filePath) {

		if (!TextUtils.isEmpty(filePath)) {

			// lastIndexOf gives -1 when there is no slash, so substring(0) keeps the whole string.
			// A trailing slash gives "".
			int lastSlashPos = filePath.lastIndexOf("/");
			filePath = filePath.substring(lastSlashPos + 1);
		}
		else {
			// Null or empty input becomes "" rather than null.
			filePath = "";
		}

		return filePath;
	}

	public static String removeExtension(String fileName) {

		String result = fileName;

		if (fileName != null && fileName.length() > 0) {

			// Cuts at the last dot, so "c.tar.gz" gives "c.tar" and ".hidden" gives "". A name
			// without a dot comes back unchanged.
			int dotPos = fileName.lastIndexOf('.');
			if (dotPos > -1 && (dotPos < fileName.length())) {

				result = fileName.substring(0, dotPos);
			}
		}

		return result;
	}

	/**
	 * Returns "" for an empty name, a missing key, or any exception, such as the package not being
	 * found.
	 */
	public static String getMetaData(Context c, String name) {
		try {
			ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
			if (TextUtils.isEmpty(name)) {
				return "";
			}
			// This name is answered from the Properties returned by
			// ChannelConfig.loadChannelProperties, not from the manifest. Loading happens on the
			// first such call only.
			if (name.equals("hmc_channel")) {
				if(!channelLoaded) channelProperties = ChannelConfig.loadChannelProperties(c);
				channelLoaded = true;
				return channelProperties != null ? channelProperties.getProperty("channel") : "0";
			}
			// Other names are read from the manifest meta-data, and an absent key maps to "".
			return ai.metaData.getString(name) == null ? "" : ai.metaData
					.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
		return "";
	}

	public static int getDensityDpi(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}
	
	/**
	 * Any exception from the telephony call, such as a missing permission, yields "".
	 * getSubscriberId works the same way.
	 */
	public static String getDeviceId(Context context) {
		String deviceId;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			deviceId = "";
		}
		return deviceId;
	}

	public static String getSubscriberId(Context context) {
		String subscriberId;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = tm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
			subscriberId = "";
		}
		return subscriberId;
	}
	
	/**
	 * 获取设备品牌，系统属性未设置时使用 Build.MANUFACTURER
	 * 
	 * @return Brand 品牌
	 */
	public static final String getDeviceTag() {
		String brand = "";
		Process p = null;
		try {
			p = Runtime.getRuntime().exec("getprop apps.customerservice.device");
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// An unset property prints an empty line, which gives "". No output at all makes
			// readLine return null; toUpperCase then throws and leaves brand null. Both cases fall
			// back to the manufacturer below.
			brand = br.readLine();
			brand = brand.toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The child process is destroyed whether or not the read succeeded.
			if (p != null) {
				p.destroy();
			}
		}
		if (TextUtils.isEmpty(brand)) {
			brand = Build.MANUFACTURER;
		}
		return brand.toUpperCase();
	}
	
	/**
	 * Width comes first, as in "1080X1920". getReversedScreenSize puts the height first.
	 */
	public static String getScreenSize(Activity act) {
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels + "X" + metrics.heightPixels;
	}

	public static String getReversedScreenSize(Activity act) {
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels + "X" + metrics.widthPixels;
	}
	public static String getModel(){
		return android.os.Build.MODEL;
	}

	/**
	 * The number is read only when the SIM is in the READY state. Any other state, or a
	 * SecurityException, returns "".
	 */
	public static String getPhoneNumber(Context context){
		String phoneNumber = "";
		TelephonyManager te = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (te.getSimState()) {
		case TelephonyManager.SIM_STATE_READY:
			try {
				phoneNumber = te.getLine1Number();
			} catch (SecurityException e) {
				// without the phone-state permission the number cannot be read
			}
			break;
		default:
			break;
		}
		return phoneNumber;
	}
	
	public static String getString(Activity act, int resourceId) {
		return act.getResources().getString(resourceId);
	}
	public static View inflateView(Activity act, int resourceId) {
		return LayoutInflater.from(act).inflate(resourceId, null);
	}
	/**
	 * True for null, empty or whitespace-only text. "  a " is not blank.
	 */
	public static boolean isBlank(String s) {
		return (s == null || s.length() == 0 || s.trim().length() == 0);
	}
	public static boolean isEnabled(String s) {
		return false;
	}
	/**
	 * The path is trimmed first, so " /x/y " checks "/x/y". A null path throws.
	 */
	public static boolean fileExists(String filePath) {
		File imageStoreFile = new File(filePath.trim());
		return imageStoreFile.exists();
	}

	/**
	 * 判断当前是否已连接WiFi
	 */
	public static boolean isWifiConnected(Context context) {
		boolean iswifiIsConnect = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null and therefore false. Only an active network of Wi-Fi type
		// counts.
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			iswifiIsConnect = true;
		}
		return iswifiIsConnect;
	}
	/**
	 * 启动Activity
	 * 
	 * @param slf
	 * @param cls
	 * @param finished
	 *            1: 启动后关闭当前Activity
	 * @param prompt
	 *            未使用
	 */
	public static void startActivityAndFinish(Activity slf, Class<?> cls, int finished, int prompt) {

		slf.startActivity(new Intent(slf, cls));

		// Only finished == 1 closes the current activity. Any other value leaves it on the back
		// stack.
		switch (finished) {
		case 1: {
			slf.finish();
		}
			break;
		}

		// The fade is set right after startActivity and finish so that it replaces the default
		// animation for this transition.
		slf.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void startActivityWithIntent(Activity slf, Class<?> cls, Intent intent, int finished, int prompt) {
		// Does nothing when slf is null.
		if (slf != null) {
			Intent i = new Intent(slf, cls);
			// The target class is set first. Extras, data and other unset fields are then copied
			// from intent, and FILL_IN_COMPONENT lets a component set on intent replace cls.
			i.fillIn(intent, Intent.FILL_IN_COMPONENT);
			slf.startActivity(i);

			switch (finished) {
			case 1: {
				slf.finish();
			}
				break;
			}

			slf.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	public static void exitApp(){
		System.exit(0);
	    android.os.Process.killProcess(android.os.Process.myPid());
	}


	/**
	 * 格式化後的日期
	 */
	public static String getMonthDay(String longtime) {
		// Only the literal text "null" is skipped; a real null throws. For length 19 or 16 this
		// takes characters 5 to 9, which for "YYYY-MM-DD hh:mm" is "MM-DD". Other lengths come
		// back unchanged.
		if (!longtime.equals("null")) {
			if (longtime.length() == 19 || longtime.length() == 16) {
				longtime = new StringBuffer().append(longtime.substring(5, 10)).toString();
			} 
		}
		return longtime;
	}
	/**
	 * 格式化日期
	 */
	public static String getDatePart(String longtime) {
		if (!longtime.equals("null")) {
			if(longtime.length() == 19 || longtime.length() == 16){
				// Characters 0 to 9, which for "YYYY-MM-DD hh:mm" is "YYYY-MM-DD".
				longtime = new StringBuffer().append(longtime.substring(0, 10)).toString();
			}
		}
		return longtime;
	}
	/**
	 * 格式化時間
	 */
	public static String getTimePart(String longtime) {
		if (!longtime.equals("null")) {
			if(longtime.length() == 19 || longtime.length() == 16){
				// Characters 11 to 15, which for "YYYY-MM-DD hh:mm:ss" is "hh:mm", so the seconds
				// are dropped.
				longtime = new StringBuffer().append(longtime.substring(11, 16)).toString();
			}
		}
		return longtime;
	}
	/**
	 * Text over 12 characters keeps its first 12 plus " ...", so a 15-character string becomes 16
	 * characters. Like the date helpers, it skips the text "null" and throws on a real null.
	 */
	public static String truncateText(String desc) {
		if (!desc.equals("null")) {
			if(desc.length() > 12){
				desc = new StringBuffer().append(desc.substring(0, 12) + " ...").toString();
			}
		}
		return desc;
	}
	
	/**
	 * 根据像素大小的不同，转化成dp
	 * */
	public static int pxToDp(Context context, float pxValue) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    // Mirrors dpToPx: 45px at density 3.0 gives 15 + 0.5, which truncates to 15.
	    return (int) (pxValue / scale + 0.5f);
	}

	public static void setMatchParent(ViewGroup vg){
		vg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	public static TextView setTextSize(TextView tv, float sz){
		// A null view or a size that is not positive is ignored. The size is in sp, and the view
		// is returned for chaining.
		if(tv != null && sz > 0){
			tv.setTextSize(sz);
		}
		return tv;
	}
	/**
	 * f is taken as kilobytes. Above 1000 it is divided by 1024 and shown as megabytes with two
	 * decimals, so 1010 gives "0.99M" and 1536 gives "1.5M". Otherwise it is shown as kilobytes,
	 * so 512.5 gives "512.5K".
	 */
	public static String formatSize(float f){
		return f > 1000 ? (Math.round(f/1024 * 100)/ 100f) 
				+ "M" : (Math.round(f * 100) / 100f) + "K";
	}

	public static void showComingSoon() {
		ToastManager.showToastAsync("功能完善中，请期待。。。");
	}

	public static String removeQuery(String url) {
		// Drops the "?" and everything after it, so "a/b?x=1" gives "a/b". A URL without "?" comes
		// back whole, and null throws.
		int index = url.indexOf("?");
		url = url.substring(0, index < 0 ? url.length() : index);
		return url;
	}

	/**
	 * Scales both axes by s with filtering, so s = 0.5 turns 200x100 into 100x50.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, float s) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(s, s);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	public static Drawable scaleDrawable(Drawable d, float s) {
		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();
		// The drawable is rasterized at its intrinsic size first, so the positive-size rule of
		// drawableToBitmap applies here too.
		Bitmap bm = AndroidUtils.drawableToBitmap(d);
		Matrix matrix = new Matrix();
		matrix.postScale(s, s);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return new BitmapDrawable(newbm);
	}
	
	//格式化时间
	public static String formatTime(long longtime) {
		// Formats epoch milliseconds in the default time zone and locale. A new formatter is made
		// on each call, so no SimpleDateFormat, which is not thread-safe, is shared between
		// threads.
		Date dt = new Date(longtime);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
		return sdf.format(dt);
	}
}
