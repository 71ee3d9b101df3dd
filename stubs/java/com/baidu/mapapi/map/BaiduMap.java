package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (the SDK is not served here): draws nothing (so the
 * my-location layer switch changes nothing), but keeps the last location data it is given.
 */
public class BaiduMap {
	private MyLocationData locationData;

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}
}
