/*
 * Static helpers that read Android device and environment details: manifest metadata, CPU and GL
 * strings, screen size, telephony and Wi-Fi identifiers, local IP addresses, network type,
 * carrier, proxy host and OS version. They also include a few date formatters and an MD5 hex
 * encoder. The methods that take a Context query PackageManager or a system service on every call,
 * and many of them catch failures and return null, "" or "Unknown". getDeviceIdHash passes
 * getDeviceId to md5Hex; getDeviceId checks hasPermission before using TelephonyManager and falls
 * back to getMacAddress. No state is kept between calls.
 */
package com.braletia.app.tools.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.microedition.khronos.opengles.GL10;

public class DeviceUtils {
	private static final String TAG = "DeviceInfo";
	private static final boolean ENABLED = true;


	/**
	 * 读取清单中的APPKEY元数据
	 * @param context
	 * @return
	 */
	public static String getAppKey(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				// If the app declares no meta-data, metaData is null and this line throws inside
				// the try, so the method returns null, the same as for a missing APPKEY.
				String appKey = applicationInfo.metaData.getString("APPKEY");
				if(appKey != null) {
					return appKey.trim();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取/proc/cpuinfo第一行冒号后的内容
	 */
	public static String getCpuInfo() {
		String cpuInfoPath = "/proc/cpuinfo";
		String firstLine = "";
		try {
			FileReader fr = new FileReader(cpuInfoPath);
			if (fr != null) {
				try {
					BufferedReader reader = new BufferedReader(fr, 1024);
					firstLine = reader.readLine();
					reader.close();
					fr.close();
				} catch (IOException e) {
				}
			}

			if (firstLine != null) {
				int i = firstLine.indexOf(':');
				// Keeps what follows the first ':' on the first line. With no colon, indexOf
				// returns -1 and the whole line is kept. An empty file gives a null line and a
				// missing file throws FileNotFoundException, and both return "".
				firstLine = firstLine.substring(i + 1);
				return firstLine.trim();
			}
		} catch (FileNotFoundException e) {
		}
		return "";
	}

	/**
	 * 获取紧凑型的时间戳,示例 yyyyMMddHHmmss
	 * @return
	 */
	public static String getCompactTimestamp() {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// Returns the same 14-digit form as DateUtils2.getCompactDateTime.
		return format.format(now.getTime());
	}

	/**
	 * 格式化时间字符串 示例 yyyy-MM-dd HH:mm:ss
	 * @param date
	 * @return
	 */
	public static String formatDateTimeValue(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss的字符串转成Date
	 * @param dateTime
	 * @return
	 */
	public static Date parseDateTimeValue(String dateTime) {
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Any failure, including null text, is swallowed, and the method returns null.
			date = sdf.parse(dateTime);
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * 获取屏幕分辨率
	 * @param context
	 * @return
	 */
	public static String getScreenResolution(Context context) {
		// An Application has no window, so "0X0" is returned. Every other context is cast to
		// Activity, and a different kind, such as a Service, throws ClassCastException.
		if (context instanceof Application) {
			return "0X0";
		}
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels + "X" + metrics.heightPixels;
	}

	public static String[] getGlInfo(GL10 gl) {
		try {
			String[] info = new String[2];
			// 厂商
			info[0] = gl.glGetString(GL10.GL_VENDOR);
			// 型号，硬件名字
			info[1] = gl.glGetString(GL10.GL_RENDERER);
			// Element 0 is the vendor and element 1 the renderer. If either call throws, the
			// method returns an empty array instead.
			return info;
		} catch (Exception e) {
		}
		return new String[0];
	}

	/**
	 * 获取设备的唯一标识,优先使用IMEI（手机）否则取Wifi的MAC地址
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// The telephony id is read only when READ_PHONE_STATE is granted. A denied permission,
			// an exception or an empty value falls through to the Wi-Fi MAC, which can itself be
			// null, so callers must handle a null result.
			if (hasPermission(context,"android.permission.READ_PHONE_STATE")) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = getMacAddress(context);
			if (deviceId == null) {
				deviceId = null;
			}
		}
		return deviceId;
	}

	/**
	 * 获得本机第一个非回环的IP地址
	 * @return
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddress.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						// Returns the first non-loopback address of any family, in enumeration
						// order, so it may be IPv6. Returns "" if none is found or if
						// SocketException is thrown.
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return "";
	}

	public static String getLocalIpv4Address() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddress.nextElement();
					// Same walk as getLocalIpAddress, but only an IPv4 address qualifies.
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return "";
	}

	/**
	 * 手机的电话号码，取不到时返回空字符串
	 * @param context
	 * @return
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = null;
		try {
			phoneNumber = mTelephonyManager.getLine1Number();
		} catch (SecurityException e) {
			// without the phone-state permission the number cannot be read
		}
		// Both a permission failure and an unknown number come back as "", never null.
		if(phoneNumber==null){
			phoneNumber = "";
		}
		return phoneNumber;
	}

	/**
	 * 获取当前位置，始终返回null
	 * @return
	 */
	private static Location getLocation(Context context) {
		return null;
	}

	/**
	 * 获取设备的Mac地址
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		String mac = null;
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// Any failure, such as a missing Wi-Fi service or connection info, returns null rather
			// than "".
			mac = info.getMacAddress();
		} catch (Exception e) {
		}
		return mac;
	}

	public static String md5Hex(String srcStr, boolean bigCase) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// on other platforms.
			md.update(srcStr.getBytes());
			byte[] b = md.digest();
			StringBuffer buf = new StringBuffer();
			for (int offset = 0; offset < b.length; offset++) {
				int i = b[offset];
				if (i < 0) {
					// Maps the signed byte to 0..255. For example, -1 becomes 255, which is hex
					// "ff".
					i += 256;
				}
				// The output is always lower-case hex. When bigCase is false, values below 16 get
				// a leading 0, so 10 becomes "0a". When bigCase is true, no padding is added, so
				// 10 becomes "a" and the result can be shorter than 32 characters.
				if (i < 16 && !bigCase) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取机型厂商
	 * 优先读取系统属性 apps.customerservice.device
	 * @return
	 */
	public static final String getDeviceManufacturer() {
		Process process = null;
	    String line = "";
	    try {
	        process = Runtime.getRuntime().exec("getprop apps.customerservice.device");
	        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
	        line = in.readLine();
	        // If getprop prints nothing, readLine gives null and toUpperCase throws inside the
	        // try. line then stays null and the fallback below applies.
	        line = line.toUpperCase();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }finally {
			if (process != null) {
				// Runs on every path, so the child process is destroyed whether or not reading
				// succeeded.
				process.destroy();
			}
		}
	    if (TextUtils.isEmpty(line)) {
	    	// An empty or missing property value falls back to Build.MANUFACTURER. That value is
	    	// upper-cased on return, like the property value.
	    	line = Build.MANUFACTURER;
		}
	    return line.toUpperCase();
	}

	/***
	 * 获取型号名称
	 */
	public static final String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 获取设备的网络类型
	 * @param context
	 * @return
	 */
	public static String[] getNetworkType(Context context) {
		// result[0] is the connection kind and result[1] the mobile subtype name. Both start as
		// "Unknown" and stay so without ACCESS_NETWORK_STATE, without a ConnectivityManager, or
		// with no connection.
		String[] result = new String[] { "Unknown", "Unknown" };
		PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			result[0] = "Unknown";
			return result;
		}

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			result[0] = "Unknown";
			return result;
		}
		NetworkInfo niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is checked first, so a device with both networks connected reports "Wi-Fi" and
		// leaves result[1] as "Unknown".
		if (niWifi != null && niWifi.getState() == NetworkInfo.State.CONNECTED) {
			result[0] = "Wi-Fi";
			return result;
		}
		NetworkInfo niGprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (niGprs != null && niGprs.getState() == NetworkInfo.State.CONNECTED) {
			// Any connected mobile network is labelled "2G/3G" whatever its generation. The
			// subtype name from NetworkInfo is the only detail given.
			result[0] = "2G/3G";
			result[1] = niGprs.getSubtypeName();
		}
		return result;
	}

	public static String getCurrentDate() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String curDate = sdf.format(date);
		return curDate;
	}

	/**
	 * 获取安卓的版本
	 * @return　示例 android5.1.1(22)
	 */
	public static String getAndroidVersion() {
		return "android" + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.SDK + ")";
	}

	/**
	 * 获取设备的运营商
	 * @param context
	 * @return
	 */
	public static String getCarrierName(Context context) {
		String op = "";
		try {
			SimInfo simInfo = new SimInfo(context);
			// A new SimInfo is built on every call, and any exception it throws gives "".
			op = simInfo.getCarrierName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return op;
	}

	/**
	 * 获取安卓的SDKVersion
	 * @return
	 */
	public static String getSdkVersion() {
		return android.os.Build.VERSION.SDK;
	}

	public static String getDeviceIdHash(Context context) {
		// getDeviceId can return null, which md5Hex cannot hash; a null id gives "", as md5Hex
		// does on failure.
		String deviceId = getDeviceId(context);
		return deviceId == null ? "" : md5Hex(deviceId, true);
	}

	/**
	 * <p>获取代理主机</p>
	 */
	public static String getProxyHost(Context context) {
		// Returns null without network-state permission, with no active network, on Wi-Fi, or when
		// the network has no extra info. Only the three listed extra-info values return the fixed
		// host string.
		PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
			return null;

		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
			if (netinfo == null)
				return null;

			if (netinfo.getType() == ConnectivityManager.TYPE_WIFI)
				return null;

			String s = netinfo.getExtraInfo();
			if (s == null) {
				return null;
			}

			if(s.equals("cmwap") || s.equals("3gwap") || s.equals("uniwap"))
				return "10.0.0.172";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * <p>判断当前应用程序是否有相关权限</p>
	 */
	public static boolean hasPermission(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
		// Checks this app's own package, so the answer covers only this app's grants.
		return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * <p>网络是否连接</p>
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Mobile is checked before Wi-Fi, and either one being CONNECTED returns true. Other
			// network types are never checked, and a missing ConnectivityManager gives false.
			NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			} else {
				NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	public static String nullToEmpty(String value) {
		if (value == null) {
			return "";
		}
		return value;
	}
}
