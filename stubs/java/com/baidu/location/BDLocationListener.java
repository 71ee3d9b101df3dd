package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener (the SDK is not served here): receives
 * the positions LocationClient reports.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
