/*
 * Holds fixed image sizes and the app's folder paths. The paths are null until initDirs runs, and
 * are then shared as static fields.
 */
package com.braletia.app.common;

/**
 * Image sizes (the largest side, in pixels, that the loader decodes to), the WeChat app id and the
 * app's folders. The folders are set by initDirs in HmcApp.onCreate.
 */
public class ImageConfig {
	/**
	 * Every icon-type size is 160, the picture size is 200, and the full-width image sizes are
	 * 750.
	 */
	public static final int ICON_IMAGE = 160;
	public static final int ICON_SIZE = 160;
	public static final int SMALL_IMAGE_SIZE = 160;
	public static final int COMMENT_ICON_SIZE = 160;
	public static final int FAVORITE_ICON_SIZE = 160;
	public static final int IMAGE_SIZE = 200;
	public static final int COVER_IMAGE = 750;
	public static final int IMAGE_OPTIONS = 750;
	public static final int DEFAULT = 750;
	public static final int ITEM_DESC_IMAGES = 750;
	public static final int SHOP_SALE_IMAGES = 750;

	// 微信开放平台的AppID
	public static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";

	public static String imageCacheDir;
	public static String imageCachePath;
	public static String tempImageDir;
	public static String tempImagePath;
	public static String apkDownloadDir;
	public static String VOICE_DIR;

	/** Puts every folder under root. */
	public static void initDirs(String root) {
		// Each pair holds the same path. Root "R" gives "R/images" for both cache names and
		// "R/temp" for both temp names.
		imageCacheDir = imageCachePath = root + "/images";
		tempImageDir = tempImagePath = root + "/temp";
		// UpdateManager appends the file name directly
		apkDownloadDir = root + "/download/";
		VOICE_DIR = root + "/voice";
	}
}
