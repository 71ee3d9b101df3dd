/*
 * Wraps the system TelephonyManager to read the line-one phone number and to map the subscriber
 * ID's leading digits to a carrier name.
 */
package com.braletia.app.tools.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimInfo {
	private String subscriberId;

	private TelephonyManager telephonyManager;

	public SimInfo(Context context) {
		telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
	}

	public String getPhoneNumber() {
		return telephonyManager.getLine1Number();
	}

	// 运营商
	public String getCarrierName() {
		String carrier = null;
		subscriberId = telephonyManager.getSubscriberId();
		if (subscriberId == null)
			return carrier;
		// Matches on the first five digits, and 46000 and 46002 share one name; a null ID or an
		// unlisted prefix returns null.
		if ((subscriberId.startsWith("46000"))
				|| (subscriberId.startsWith("46002")))
			carrier = "中国移动";
		else if (subscriberId.startsWith("46001"))
			carrier = "中国联通";
		else if (subscriberId.startsWith("46003"))
			carrier = "中国电信";
		return carrier;
	}

}
